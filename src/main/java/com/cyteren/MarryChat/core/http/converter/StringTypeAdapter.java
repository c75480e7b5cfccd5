/*
 * Gson adapter for String that reads JSON null or the literal text "null" as an empty string, so
 * parsed string fields are not null, while writing keeps a null value as JSON null.
 */
package com.cyteren.MarryChat.core.http.converter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class StringTypeAdapter extends TypeAdapter {

    @Override
    public Object read(JsonReader in) throws IOException {
        return readString(in);
    }

    public String readString(JsonReader in) throws IOException {
        // The null token must be consumed with nextNull, or the reader would stay on it and the
        // next read would fail.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return "";
        }
        // nextString also accepts number tokens, so 42 becomes "42".
        String str=in.nextString();
        // Only the exact lowercase text "null" is matched; "NULL" is returned unchanged.
        if(str.equals("null")){
            return "";
        }
        return str;
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        writeString(out, (String) value);
    }

    public void writeString(JsonWriter out, String value) throws IOException {
        // Writing is not symmetric with reading: null goes out as JSON null, which reads back as
        // "".
        if (value == null) {
            out.nullValue();
        }else{
            out.value(value);
        }
    }
}
