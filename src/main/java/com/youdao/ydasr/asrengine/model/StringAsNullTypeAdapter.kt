/*
 * Unlike EmptyStringAsNullTypeAdapter, any string token, empty or not, is read as null here. Other
 * tokens and all writes go through the adapter gson.getAdapter returns for the type.
 */
package com.youdao.ydasr.asrengine.model

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 对象字段给成字符串时（如 ""）读作 null，其余照常解析
 */
class StringAsNullTypeAdapter : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
        val delegate = gson.getAdapter(type)
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T?) {
                delegate.write(out, value)
            }

            override fun read(reader: JsonReader): T? {
                if (reader.peek() == JsonToken.STRING) {
                    // The string is consumed and discarded so that the next read starts at the
                    // following token; "abc" and "" both give null.
                    reader.nextString()
                    return null
                }
                return delegate.read(reader)
            }
        }
    }
}
