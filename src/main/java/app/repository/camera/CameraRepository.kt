/*
 * Stores saved documents as rows of one SQLite table and maps them to PhotoDaoBean in both
 * directions: values writes every column except id, and read fills every column back. Each public
 * call switches to the IO dispatcher, so the database is opened and used off the caller's thread.
 */
package app.repository.camera

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.data.local.entity.PhotoDaoBean
import app.data.source.remote.repository.RemoteRepository
import com.lf.scan.fengyue.app.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The saved documents (one SQLite table) plus the backend calls of RemoteRepository. */
class CameraRepository : RemoteRepository() {
    /**
     * Opened on first use; every use is inside withContext(Dispatchers.IO), so the open happens
     * there too.
     */
    private val db by lazy { PhotoDatabase().writableDatabase }

    suspend fun insertPhoto(bean: PhotoDaoBean) = withContext(Dispatchers.IO) {
        // The table assigns the id; insert returns -1 on failure, and that value then becomes the
        // bean's id.
        bean.id = db.insert(TABLE, null, values(bean)).toInt()
    }

    suspend fun updatePhoto(bean: PhotoDaoBean) = withContext(Dispatchers.IO) {
        // Matches by id only; isSelected has no column, so it isn't saved.
        db.update(TABLE, values(bean), "id = ?", arrayOf(bean.id.toString()))
    }

    suspend fun deletePhoto(bean: PhotoDaoBean) = withContext(Dispatchers.IO) {
        db.delete(TABLE, "id = ?", arrayOf(bean.id.toString()))
    }

    suspend fun queryFiles(): List<PhotoDaoBean> = withContext(Dispatchers.IO) {
        // Rows come ordered by id; the cursor starts before the first row, so each element moves
        // first and then reads.
        db.query(TABLE, null, null, null, null, null, "id").use { c -> List(c.count) { c.moveToNext(); read(c) } }
    }

    suspend fun fetchFile(id: Int): PhotoDaoBean? = withContext(Dispatchers.IO) {
        // Returns null when no row has this id.
        db.query(TABLE, null, "id = ?", arrayOf(id.toString()), null, null, null).use { c -> if (c.moveToFirst()) read(c) else null }
    }

    private fun values(bean: PhotoDaoBean) = ContentValues().apply {
        put("name", bean.name)
        put("type", bean.type)
        put("card_type", bean.cardType)
        put("create_time", bean.createTime)
        put("status", bean.status)
        put("images", bean.images)
        put("children", bean.children)
    }

    private fun read(c: Cursor) = PhotoDaoBean().apply {
        id = c.getInt(c.getColumnIndexOrThrow("id"))
        name = c.getString(c.getColumnIndexOrThrow("name"))
        type = c.getInt(c.getColumnIndexOrThrow("type"))
        // A null card_type becomes "" to fit the non-null field.
        cardType = c.getString(c.getColumnIndexOrThrow("card_type")) ?: ""
        createTime = c.getLong(c.getColumnIndexOrThrow("create_time"))
        status = c.getInt(c.getColumnIndexOrThrow("status"))
        images = c.getString(c.getColumnIndexOrThrow("images"))
        children = c.getString(c.getColumnIndexOrThrow("children"))
    }

    /**
     * Version 1 of photos.db; raising this number calls onUpgrade, which changes nothing.
     */
    private class PhotoDatabase : SQLiteOpenHelper(App.instance, "photos.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) = db.execSQL(
            "CREATE TABLE $TABLE (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, type INTEGER, card_type TEXT, " +
                "create_time INTEGER, status INTEGER, images TEXT, children TEXT)"
        )

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    private companion object {
        const val TABLE = "photo"
    }
}
