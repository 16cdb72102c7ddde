/*
 * Stand-in for NEC's iPX record (com.nec.jp.iPX.common.AAData): a request or reply format
 * whose fields are kept by name and index and carried in a byte buffer.
 */
package com.nec.jp.iPX.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class AAData {

    private String formatName;
    private Map fields = new TreeMap();

    public AAData(String formatName) {
        this.formatName = formatName;
    }

    public void writeBytes(String name, byte[] data, int index) {
        fields.put(key(name, index), data);
    }

    public byte[] readBytes(String name) throws IOException {
        return readBytes(name, 0);
    }

    public byte[] readBytes(String name, int index) throws IOException {
        byte[] data = (byte[]) fields.get(key(name, index));
        if (data == null) {
            throw new IOException("no field " + key(name, index) + " in " + formatName);
        }
        return data;
    }

    /** The fields as name, index, length and bytes, one after another. */
    public byte[] getByteBuffer() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (Iterator it = fields.entrySet().iterator(); it.hasNext();) {
            Map.Entry field = (Map.Entry) it.next();
            String key = (String) field.getKey();
            byte[] data = (byte[]) field.getValue();
            out.writeUTF(key.substring(0, key.lastIndexOf('[')));
            out.writeInt(Integer.parseInt(key.substring(key.lastIndexOf('[') + 1, key.length() - 1)));
            out.writeInt(data.length);
            out.write(data);
        }
        out.flush();
        return bytes.toByteArray();
    }

    public void setByteBuffer(byte[] buffer) throws IOException {
        fields = new TreeMap();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer));
        while (in.available() > 0) {
            String name = in.readUTF();
            int index = in.readInt();
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            writeBytes(name, data, index);
        }
    }

    private static String key(String name, int index) {
        return name + "[" + index + "]";
    }
}
