/*
 * Gson deserializer and serializer for Integer that reads an empty string or the text "null" as 0
 * and parses any other value normally, turning a malformed number into JsonSyntaxException.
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
 * 自定义int类型，不能为空.
 * 处理返回空字符串，而不是number typeadapter的null
 */
public class IntegerTypeAdapter implements JsonDeserializer<Integer>, JsonSerializer<Integer> {
    /**
     * Wraps the value as a numeric JsonPrimitive, with no special handling on output.
     */
    public JsonElement serialize(Integer integer, Type type, JsonSerializationContext jsonSerializationContext) {
        return new JsonPrimitive(integer);
    }

    /**
     * For "" or "null" this returns 0; for "12" or 12 it falls through to getAsInt and returns 12.
     */
    public Integer deserialize(JsonElement json, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // getAsString can throw for arrays and objects; that exception is swallowed so such input
        // goes on to getAsInt instead of failing here.
        try {
            if (json.getAsString().equals("") || json.getAsString().equals("null")) {//定义为int类型,如果后台返回""或null,返回0.
                return 0;
            }
        } catch (Exception ignore) {
        }

        try {
            // A string such as "abc" raises NumberFormatException, which is rethrown as
            // JsonSyntaxException so that Gson reports it as a parse error.
            return json.getAsInt();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }
}
