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
 * 自定义int类型，不能为空.
 * 处理返回空字符串，而不是number typeadapter的null
 */
public class IntegerTypeAdapter implements k, s<Integer> {
    public l a(Integer integer, Type type, r jsonSerializationContext) {
        return new q(integer);
    }

    /**
     * An empty string or the text "null" gives 0. Any exception from this check is ignored, and
     * numeric conversion follows.
     */
    public Integer deserialize(l json, Type type, j jsonDeserializationContext) throws p {
        try {
            if (json.b().equals("") || json.b().equals("null")) {//定义为int类型,如果后台返回""或null,返回0.
                return 0;
            }
        } catch (Exception ignore) {
        }

        try {
            return json.e();
        } catch (NumberFormatException e) {
            throw new t(e);
        }
    }

    @Override
    public Object b(l json, Type type, j jsonDeserializationContext) throws p {
        return deserialize(json, type, jsonDeserializationContext);
    }
}
