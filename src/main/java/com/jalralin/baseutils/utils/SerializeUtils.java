package com.jalralin.baseutils.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a serializable object into a Base64 string that fits in a preference, and back.
 */
public final class SerializeUtils {
    private SerializeUtils() {
    }

    public static String serialize(Serializable object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        try {
            out.writeObject(object);
        } finally {
            out.close();
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /** Reads back a string made by {@link #serialize}. */
    public static Object deserialize(String value) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(
                new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
