package com.cyteren.MarryChat.core.http.converter;

import com.c.a.d.a_2;
import com.c.a.d.b_2;
import com.c.a.d.c_2;
import com.c.a.v;

import java.io.IOException;

public class StringTypeAdapter extends v {

    @Override
    public Object b(a_2 in) throws IOException {
        return readString(in);
    }

    /**
     * Both a JSON null and the literal text "null" read as "", so String fields never decode to
     * null.
     */
    public String readString(a_2 in) throws IOException {
        if (in.f() == b_2.NULL) {
            in.j();
            return "";
        }
        String str=in.h();
        if(str.equals("null")){
            return "";
        }
        return str;
    }

    @Override
    public void a(c_2 out, Object value) throws IOException {
        writeString(out, (String) value);
    }

    /**
     * Reading maps null to "", but this write path handles a null value separately from text.
     */
    public void writeString(c_2 out, String value) throws IOException {
        if (value == null) {
            out.f();
        }else{
            out.b(value);
        }
    }
}
