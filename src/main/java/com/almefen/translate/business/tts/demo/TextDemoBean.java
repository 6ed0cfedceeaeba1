/*
 * Gson target for one category of demo texts: a category name plus its entries. Each entry is a
 * name and content pair that can be written to a Parcel.
 */
package com.almefen.translate.business.tts.demo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 示例文本的一个分类：分类名与其中的文本
 */
public class TextDemoBean {

    public String classify;
    public ArrayList<ItemData> list;

    /**
     * Parcelable because the list travels in the fragment's arguments.
     */
    public static class ItemData implements Parcelable {

        public String name;
        public String content;

        public ItemData(String name, String content) {
            this.name = name;
            this.content = content;
        }

        /**
         * Reads fields in the same order writeToParcel writes them, name then content; changing
         * one order without the other swaps the two.
         */
        protected ItemData(Parcel in) {
            name = in.readString();
            content = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(content);
        }

        @Override
        public int describeContents() {
            // No file descriptors are held, so no special content flags are reported.
            return 0;
        }

        /**
         * Parcelable requires this static CREATOR to rebuild single items and arrays when the
         * arguments are restored.
         */
        public static final Creator<ItemData> CREATOR = new Creator<ItemData>() {
            @Override
            public ItemData createFromParcel(Parcel in) {
                return new ItemData(in);
            }

            @Override
            public ItemData[] newArray(int size) {
                return new ItemData[size];
            }
        };
    }
}
