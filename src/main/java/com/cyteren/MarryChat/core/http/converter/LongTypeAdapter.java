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
 * 自定义long类型，不能为空.
 * 处理返回空字符串，而不是number typeadapter的null
 */
public class LongTypeAdapter implements k, s<Long> {

    public l a(Long aLong, Type type, r jsonSerializationContext) {
        return new q(aLong);
    }

    /**
     * An empty string or the text "null" gives 0L. Any exception from this check is ignored, and
     * numeric conversion follows.
     */
    public Long deserialize(l json, Type type, j jsonDeserializationContext) throws p {
        try {
            if (json.b().equals("") || json.b().equals("null")) {//定义为long类型,如果后台返回""或null,则返回0
                return (long)0;
            }
        } catch (Exception ignore) {
        }

        try {
            return json.d();
        } catch (NumberFormatException e) {
            throw new t(e);
        }
    }

    @Override
    public Object b(l json, Type type, j jsonDeserializationContext) throws p {
        return deserialize(json, type, jsonDeserializationContext);
    }
}
