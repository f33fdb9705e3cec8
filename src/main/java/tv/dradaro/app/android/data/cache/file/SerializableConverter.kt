/*
 * Lets ObjectBox store any Serializable property as a byte column, using Java object serialization
 * on write and deserialization on read. When a stream operation fails, both directions print the
 * stack trace and return null instead of throwing, so an unreadable column loads as a null
 * property.
 */
package tv.dradaro.app.android.data.cache.file

import io.objectbox.converter.PropertyConverter

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

public class SerializableConverter : PropertyConverter<Serializable, ByteArray> {

    override fun convertToDatabaseValue(entityProperty: Serializable?): ByteArray? {
        val baos = ByteArrayOutputStream()
        return try {
            val oos = ObjectOutputStream(baos)
            // A null property is still written as a serialized null, so the column gets bytes
            // rather than null, and reading them back yields null.
            oos.writeObject(entityProperty)
            oos.flush()
            baos.toByteArray()
        } catch (e: IOException) {
            e.printStackTrace()
            null
        } finally {
            try {
                baos.close()
            } catch (e: IOException) {
                return null
            }
        }
    }

    /**
     * Returns null for a null column, an unreadable stream, a stored class that no longer exists, or
     * a stored object that is not Serializable.
     */
    override fun convertToEntityProperty(databaseValue: ByteArray?): Serializable? {
        if (databaseValue == null) return null
        val bais = ByteArrayInputStream(databaseValue)
        var ois: ObjectInputStream? = null
        return try {
            // The constructor reads the stream header, so a corrupt header throws here and leaves
            // ois null, which the finally block then skips.
            ois = ObjectInputStream(bais)
            ois.readObject() as? Serializable
        } catch (e: ClassCastException){
            e.printStackTrace()
            null
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            null
        } catch (e: IOException) {
            e.printStackTrace()
            null
        } finally {
            try {
                ois?.close()
            } catch (e: IOException) { }
        }
    }
}
