/*
 * Gson deserializer and serializer for Double that reads an empty string or the text "null" as 0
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
 * 自定义double类型，不能为空.
 * 处理返回空字符串，而不是number typeadapter的null
 */
public class DoubleTypeAdapter implements JsonDeserializer<Double>, JsonSerializer<Double> {

    /**
     * Wraps the value as a numeric JsonPrimitive, with no special handling on output.
     */
    public JsonElement serialize(Double aDouble, Type type, JsonSerializationContext jsonSerializationContext) {
        return new JsonPrimitive(aDouble);
    }

    /**
     * For "" or "null" the first check returns 0.0; for "3.5" or 3.5 it falls through to
     * getAsDouble and returns 3.5.
     */
    public Double deserialize(JsonElement json, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // getAsString can throw for arrays and objects; that exception is swallowed so such input
        // goes on to getAsDouble instead of failing here.
        try {
            if (json.getAsString().equals("") || json.getAsString().equals("null")) {//定义double类型为空字符串或null时，返回0
                return (double) 0;
            }
        } catch (Exception ignore) {
        }

        try {
            // A string such as "abc" raises NumberFormatException, which is rethrown as
            // JsonSyntaxException so that Gson reports it as a parse error.
            return json.getAsDouble();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }

    }
}
