/*
 * Gson deserializer and serializer for Long that reads an empty string or the text "null" as 0 and
 * parses any other value normally, turning a malformed number into JsonSyntaxException.
 */
package com.cyteren.MarryChat.core.http.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * 自定义long类型，不能为空.
 * 处理返回空字符串，而不是number typeadapter的null
 */
public class LongTypeAdapter implements JsonDeserializer<Long>, JsonSerializer<Long> {

    /**
     * Wraps the value as a numeric JsonPrimitive, with no special handling on output.
     */
    public JsonElement serialize(Long aLong, Type type, JsonSerializationContext jsonSerializationContext) {
        return new JsonPrimitive(aLong);
    }

    /**
     * For "" or "null" this returns 0L; for "9000000000", too large for an int, it falls through
     * to getAsLong and returns 9000000000L.
     */
    public Long deserialize(JsonElement json, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // getAsString can throw for arrays and objects; that exception is swallowed so such input
        // goes on to getAsLong instead of failing here.
        try {
            if (json.getAsString().equals("") || json.getAsString().equals("null")) {//定义为long类型,如果后台返回""或null,则返回0
                return (long)0;
            }
        } catch (Exception ignore) {
        }

        try {
            // A string such as "abc" raises NumberFormatException, which is rethrown as
            // JsonSyntaxException so that Gson reports it as a parse error.
            return json.getAsLong();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }
}
