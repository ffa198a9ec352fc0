/*
 * A Gson TypeAdapterFactory that wraps the next adapter of every type it is asked for. Objects
 * implementing PostProcessable get a hook after they are read, while writing passes straight
 * through.
 */
package com.garnetec.core.utilities.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Lets a parsed object finish itself: after Gson has filled an object that implements
 * PostProcessable, its gsonPostProcess() runs.
 */
public class GsonPostProcessing implements TypeAdapterFactory {

    public interface PostProcessable {
        void gsonPostProcess();
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // getDelegateAdapter skips this factory, so the wrapper does not end up wrapping itself.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                T result = delegate.read(in);
                // The check is made on the runtime result, so null results and other types pass
                // through untouched.
                if (result instanceof PostProcessable) {
                    ((PostProcessable) result).gsonPostProcess();
                }
                return result;
            }
        };
    }
}
