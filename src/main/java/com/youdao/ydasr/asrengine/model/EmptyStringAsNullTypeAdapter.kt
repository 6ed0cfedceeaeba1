/*
 * A Gson factory that wraps the adapter gson.getAdapter returns for whatever type it is asked for.
 * Each read peeks at the next token, and only a string token is intercepted. Every other token,
 * and every write, goes to the wrapped adapter unchanged.
 */
package com.youdao.ydasr.asrengine.model

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 对象字段给成空字符串时读作 null；非空字符串是格式错误
 */
class EmptyStringAsNullTypeAdapter : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
        val delegate = gson.getAdapter(type)
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T?) {
                delegate.write(out, value)
            }

            override fun read(reader: JsonReader): T? {
                // nextString consumes the token before the check, so the reader stays in step
                // whether null is returned or the exception is thrown. For example "" yields null
                // and "x" throws.
                if (reader.peek() == JsonToken.STRING) {
                    val text = reader.nextString()
                    if (text.isEmpty()) {
                        return null
                    }
                    throw JsonSyntaxException("expected an object but was \"$text\"")
                }
                return delegate.read(reader)
            }
        }
    }
}
