package com.cyteren.MarryChat.core.http.converter;

import com.c.a.j;
import com.c.a.k;
import com.c.a.l;
import com.c.a.p;
import com.c.a.q;
import com.c.a.r;
import com.c.a.s;
import com.c.a.t;

import java.lang.reflect.Type;

/**
 * 自定义double类型，不能为空.
 * 处理返回空字符串，而不是number typeadapter的null
 */
public class DoubleTypeAdapter implements k, s<Double> {

    public l a(Double aDouble, Type type, r jsonSerializationContext) {
        return new q(aDouble);
    }

    /**
     * An empty string or the text "null" gives 0.0. Any exception from this check is ignored, and
     * the value falls through to numeric conversion.
     */
    public Double deserialize(l json, Type type, j jsonDeserializationContext) throws p {
        try {
            if (json.b().equals("") || json.b().equals("null")) {//定义double类型为空字符串或null时，返回0
                return (double) 0;
            }
        } catch (Exception ignore) {
        }

        try {
            return json.c();
        } catch (NumberFormatException e) {
            throw new t(e);
        }

    }

    @Override
    public Object b(l json, Type type, j jsonDeserializationContext) throws p {
        return deserialize(json, type, jsonDeserializationContext);
    }
}
