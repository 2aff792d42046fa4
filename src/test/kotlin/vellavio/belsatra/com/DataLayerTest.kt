/*
 * Tests the local data layer. It covers how the three Room queue DAOs order, deduplicate and
 * remove ids, when wallpaper history rows expire, and how each queue database checks a file's
 * schema when it is opened. It also checks that the Moshi adapters for AccessToken, Exif and Links
 * read and write JSON, including which fields are required. prepare writes a raw SQLite file
 * before Room opens it, so a test controls the schema Room finds. valueOf reads a LiveData result
 * by observing until a value arrives.
 */
package vellavio.belsatra.com

import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.LiveData
import com.belsatra.vellavio.data.authorization.model.AccessToken
import com.belsatra.vellavio.data.photo.model.Exif
import com.belsatra.vellavio.data.photo.model.Links
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import vellavio.belsatra.com.data.db.CollectionDatabase
import vellavio.belsatra.com.data.db.FavoriteDatabase
import vellavio.belsatra.com.data.db.SearchDatabase
import vellavio.belsatra.com.data.local.CollectionEntry
import vellavio.belsatra.com.data.local.FavoriteEntry
import vellavio.belsatra.com.data.local.SearchEntry
import vellavio.belsatra.com.data.local.Wallpaper
import vellavio.belsatra.com.data.repository.WallpaperRepository

class DataLayerTest : AppTest() {

    @Test
    fun queueDatabasesRoundTripTheirDaos() {
        val collections = CollectionDatabase.getInstance(app).collectionDao()
        val searches = SearchDatabase.getInstance(app).searchDao()
        val favorites = FavoriteDatabase.getInstance(app).favoriteDao()
        off {
            // "a" is saved twice, so the list below shows how a duplicate save is handled.
            listOf("a", "b", "c", "a").forEach { collections.save(CollectionEntry(it)) }
            // save keeps a queued id in place; delete takes the head off the queue
            assertEquals(listOf("a", "b", "c"), collections.getAll().map { it.photoId })
            // getAll()[0] is the head of the queue, so this removes the oldest entry, "a".
            collections.delete(collections.getAll()[0])
            assertEquals(listOf("b", "c"), collections.getAll().map { it.photoId })

            searches.save(SearchEntry("s1"))
            searches.save(SearchEntry("s2"))
            // Search entries come back in the order they were saved.
            assertEquals(listOf(SearchEntry("s1"), SearchEntry("s2")), searches.getAll())

            // insert moves a queued id to the end
            favorites.insert(FavoriteEntry("f1"))
            favorites.save(FavoriteEntry("f2"))
            favorites.insert(FavoriteEntry("f1"))
            // Trace: f1 is inserted, then f2 is saved, then f1 is inserted again. The second
            // insert moves f1 behind f2, giving [f2, f1].
            assertEquals(listOf(FavoriteEntry("f2"), FavoriteEntry("f1")), favorites.getAll())
            // Deleting by an entry with the same id removes the row.
            favorites.delete(FavoriteEntry("f1"))
            assertEquals(listOf(FavoriteEntry("f2")), favorites.getAll())
        }
    }

    @Test
    fun historyKeepsRowsUntilTheyExpire() {
        val repository = WallpaperRepository(app)
        val dao = repository.database.getWallpaperDao()
        val now = System.currentTimeMillis()
        // This row is one second older than the expiry window, so deleteExpired should remove it.
        // The "new" row, one second old, lies well inside the window.
        dao.insert(Wallpaper("old", "Ann", "t1", now - repository.expiryDuration - 1000))
        dao.insert(Wallpaper("new", "Bob", "t2", now - 1000))
        dao.insert(Wallpaper("newer", "Cid", "t3", now))
        // getAll returns rows oldest first.
        assertEquals(listOf("old", "new", "newer"), valueOf(dao.getAll()).map { it.id })
        dao.deleteExpired(now, repository.expiryDuration)
        assertEquals(listOf("new", "newer"), valueOf(dao.getAll()).map { it.id })
        dao.deleteAll()
        assertEquals(emptyList<Wallpaper>(), valueOf(dao.getAll()))
    }

    @Test
    fun schemasAreValidatedWhenOpened() {
        // All three queue tables share this one-column schema; only the table name is substituted.
        val ddl = "CREATE TABLE `%s` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))"
        val opens = listOf<Triple<String, String, () -> Any>>(
            Triple("collection_database", "collection_table") { off { CollectionDatabase.getInstance(app).collectionDao().getAll() } },
            Triple("favorite_database", "favorite_table") { off { FavoriteDatabase.getInstance(app).favoriteDao().getAll() } },
            Triple("search_database", "search_table") { off { SearchDatabase.getInstance(app).searchDao().getAll() } },
        )
        for ((file, table, open) in opens) {
            // a file made beforehand (version 0) is checked against the entity's schema
            prepare(file, ddl.format(table).replace(" NOT NULL", ""))
            val failure = assertThrows(Exception::class.java) { open() }
            // The failure or one of its causes must name the table, so the test knows the schema
            // check rejected the file and nothing else failed.
            assertTrue(failure.toString(), generateSequence<Throwable>(failure) { it.cause }.any { it.message.orEmpty().contains("($table(") || it.message.orEmpty().contains(table) })
            // The app is reset and the file deleted before a matching schema is written, so the
            // second open starts from the new file rather than the rejected one.
            resetApp()
            app.deleteDatabase(file)
            prepare(file, ddl.format(table))
            // With the exact schema, opening succeeds and the queue reads as empty.
            assertEquals(emptyList<Any>(), open())
        }
        prepare("wallpaper_database", "CREATE TABLE `wallpaper_table` (`id` TEXT NOT NULL, `user_name` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `date` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // deleteAll succeeding shows that a prepared wallpaper file with the full matching schema
        // is accepted.
        WallpaperRepository(app).database.getWallpaperDao().deleteAll()
    }

    @Test
    fun checkedInAdaptersReadAndWriteTheJoinedModels() {
        val moshi = Moshi.Builder().build()
        val tokens = moshi.adapter(AccessToken::class.java)
        // The unknown "extra" field is ignored, and create_at maps to the last constructor value,
        // 7.
        val token = tokens.fromJson("""{"access_token":"t1","token_type":"Bearer","scope":"public","create_at":7,"extra":1}""")!!
        assertEquals(AccessToken("t1", "Bearer", "public", 7), token)
        assertEquals(token, tokens.fromJson(tokens.toJson(token)))
        // A missing access_token and an explicit null one both throw, so that field is required
        // and non-null.
        assertThrows(JsonDataException::class.java) { tokens.fromJson("""{"token_type":"Bearer"}""") }
        assertThrows(JsonDataException::class.java) { tokens.fromJson("""{"access_token":null}""") }

        val exif = moshi.adapter(Exif::class.java)
        val canon = exif.fromJson("""{"make":"Canon","model":"EOS","exposure_time":"1/200","aperture":"4.0","focal_length":"35","iso":100}""")!!
        assertEquals(Exif("Canon", "EOS", "1/200", "4.0", "35", 100), canon)
        assertEquals(canon, exif.fromJson(exif.toJson(canon)))
        // Every Exif field is optional, so an empty object gives all nulls.
        assertEquals(Exif(null, null, null, null, null, null), exif.fromJson("{}"))

        val links = moshi.adapter(Links::class.java)
        val link = Links("s", "h", "d", "dl")
        assertEquals(link, links.fromJson(links.toJson(link)))
        // Links needs all four fields, so JSON with only self and html throws.
        assertThrows(JsonDataException::class.java) { links.fromJson("""{"self":"s","html":"h"}""") }
    }

    private fun prepare(file: String, ddl: String) {
        // The databases folder may not exist before any database has been created, and
        // openOrCreateDatabase does not create parent folders.
        app.getDatabasePath(file).parentFile!!.mkdirs()
        // use closes the handle, so Room later opens the file without a second connection left
        // open.
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(file), null).use { it.execSQL(ddl) }
    }

    private fun <T> valueOf(data: LiveData<T>): T {
        var value: T? = null
        val observer = androidx.lifecycle.Observer<T> { value = it }
        // observeForever needs no lifecycle owner, and it makes the LiveData deliver its current
        // or next value.
        data.observeForever(observer)
        waitFor { value != null }
        // The observer is removed once a value arrives, so a later change cannot overwrite the
        // result or keep the LiveData active.
        data.removeObserver(observer)
        return value!!
    }
}
