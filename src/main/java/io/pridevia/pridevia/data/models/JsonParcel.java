package io.pridevia.pridevia.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;

/**
 * The models' Parcel form: a model travels in a Parcel as its JSON (the same form the server
 * sends), and each model class has its own CREATOR, so a subclass inside a list of its base type
 * comes back as the subclass.
 */
public final class JsonParcel {

    public static final Gson GSON = new Gson();

    private JsonParcel() {
    }

    public static void write(Parcel dest, Object model) {
        dest.writeString(GSON.toJson(model));
    }

    public static <T> Parcelable.Creator<T> creator(final Class<T> type) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                return GSON.fromJson(source.readString(), type);
            }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(int size) {
                return (T[]) Array.newInstance(type, size);
            }
        };
    }
}
