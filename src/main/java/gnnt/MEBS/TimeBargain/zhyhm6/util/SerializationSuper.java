/*
 * Caches a list of records in a per-market file under external storage and reads it back, copying
 * only String-typed fields by reflection. The writer walks each object's declared fields, writes
 * every String value with writeUTF (null as empty), and appends a fixed end tag. The reader reads
 * strings until that tag, filling the String fields of blank objects from getObject in the same
 * field order. Both build the path from the storage directory, "buffer/", the market ID in
 * MemoryData and the file name, so a read finds only what was written under the same market ID.
 * File errors in both are logged, not thrown.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.util;

import android.content.Context;
import android.util.Log;

import gnnt.MEBS.TimeBargain.zhyhm6.MemoryData;
import gnnt.MEBS.gnntUtil.tools.Path;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class SerializationSuper<T> {

    /**
     * Log tag is the runtime subclass name, so messages show which record type failed.
     */
    private String mTag = this.getClass().getName();

    /**
     * Sentinel that ends the list; the reader stops at the first string equal to it that is read
     * where a record's first String field would be.
     */
    private static final String mEndTag = "@#$gnnt$#@";

    /**
     * Returns the Class of the index-th type argument of clazz's generic superclass; for
     * OrderSerialization.class and 0 that is MyOrderQueryRepVO.MyOrderInfo. Gives Object.class
     * when the superclass isn't parameterized or the argument isn't a plain Class, and throws
     * RuntimeException for a negative or too-large index.
     */
    public static Class<?> getSuperClassGenricType(Class<?> clazz, int index) {
        Type genType = clazz.getGenericSuperclass();
        if (!(genType instanceof ParameterizedType)) {
            return Object.class;
        }
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        if (index >= params.length || index < 0) {
            throw new RuntimeException("你输入的索引" + (index < 0 ? "不能小于0" : "超出了参数的总数"));
        }
        if (!(params[index] instanceof Class)) {
            return Object.class;
        }
        return (Class<?>) params[index];
    }

    public void writeTradeBuffer(List<T> list, String fileName, Context mContext) {
        File mTradeFile = new File(Path.getExternalStorageDirectory(mContext) + "buffer/" + MemoryData.getInstance().getMarketID() + "/", fileName);
        FileOutputStream fos = null;
        DataOutputStream dos = null;
        DataOutputStream dosBuffer = null;
        try {
            if (!mTradeFile.getParentFile().exists()) {
                mTradeFile.getParentFile().mkdirs();
            } else {
                mTradeFile.delete();
            }
            // Nothing reaches the file until the whole list is encoded in memory, so if encoding
            // fails, such as writeUTF on a string over 65535 encoded bytes, the file is left
            // empty; a later read then hits EOF at once, logs it and returns an empty list.
            fos = new FileOutputStream(mTradeFile, false);
            dos = new DataOutputStream(fos);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            dosBuffer = new DataOutputStream(baos);
            // Only String fields are written, in declaration order
            for (T obj : list) {
                Field field[] = obj.getClass().getDeclaredFields();
                for (Field f : field) {
                    if (!f.isAccessible()) {
                        f.setAccessible(true);
                    } else {
                        continue;
                    }
                    if (f.getType().getName().equals("java.lang.String")) {
                        String ss = (String) f.get(obj);
                        if (ss != null) {
                            dosBuffer.writeUTF(ss);
                        } else {
                            dosBuffer.writeUTF("");
                        }
                    }
                }
            }
            dosBuffer.writeUTF(mEndTag);
            dosBuffer.flush();
            dos.write(baos.toByteArray());
            dos.flush();
        } catch (Exception e) {
            Log.e(mTag, "写缓存文件出现问题！原因：" + e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
            if (dos != null) {
                try {
                    dosBuffer.close();
                } catch (IOException e) {
                }
            }
        }

    }

    public List<T> readTradeBuffer(String fileName, Context mContext) {
        File file = new File(Path.getExternalStorageDirectory(mContext) + "buffer/" + MemoryData.getInstance().getMarketID() + "/", fileName);
        FileInputStream fis = null;
        DataInputStream dis = null;
        List<T> list = new ArrayList<>();
        try {
            if (!file.exists()) {
                // A missing file gives null, while an empty file or a failed read gives a list,
                // possibly partial, so callers must tell the two apart.
                return null;
            }
            fis = new FileInputStream(file);
            dis = new DataInputStream(new BufferedInputStream(fis));
            String str = dis.readUTF();
            // str always holds one string read ahead: each String field takes it and reads the
            // next. With two records of fields a and b, the stream a1, b1, a2, b2, tag fills both
            // objects and leaves str at the tag.
            while (!mEndTag.equals(str)) {
                T obj = getObject();
                Field field[] = obj.getClass().getDeclaredFields();
                for (Field f : field) {
                    if (!f.isAccessible()) {
                        f.setAccessible(true);
                    } else {
                        continue;
                    }
                    if (f.getType().getName().equals("java.lang.String")) {
                        f.set(obj, str);
                        str = dis.readUTF();
                    }
                }
                list.add(obj);
            }
            return list;
        } catch (Exception e) {
            Log.e(mTag, "读缓存文件出现问题！原因：" + e.toString());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                }
            }
        }
        return list;
    }

    /**
     * Must return a new blank T on each call, since each record read is filled into it and added
     * to the list.
     */
    protected abstract T getObject();
}
