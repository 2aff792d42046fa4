/*
 * Calls the app's service classes directly against the stub, with no screen involved: paged photo
 * fetching, search filters, token exchange with session persistence, and liking. Each call gets a
 * callback from answer, and await on it returns the response whose code or body the test checks.
 * Sign-in goes through signIn, and the session it stores survives a new AuthSession built on the
 * same context.
 */
package vellavio.belsatra.com

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import vellavio.belsatra.com.data.auth.AuthSession
import vellavio.belsatra.com.data.model.LikePhotoResult
import vellavio.belsatra.com.data.model.Photo
import vellavio.belsatra.com.data.model.SearchPhotosResult
import vellavio.belsatra.com.data.service.PhotoService
import vellavio.belsatra.com.data.service.SearchService
import vellavio.belsatra.core.data.service.AuthorizeService

class NetworkTest : AppTest() {

    @Test
    fun photosArePagedAndFetchedOneByOne() {
        val photos = PhotoService()
        // Two pages of 10 that share no id show that the page number moves through the list rather
        // than repeating it.
        val pages = (1..2).map { page ->
            val answer = answer<PhotoService.PhotosCallback>()
            photos.getPhotos(page, 10, "latest", answer.cb)
            @Suppress("UNCHECKED_CAST")
            answer.await().body() as List<Photo>
        }
        assertEquals(listOf(10, 10), pages.map { it.size })
        assertTrue(pages[0].map { it.id }.intersect(pages[1].map { it.id }.toSet()).isEmpty())

        val one = answer<PhotoService.PhotoCallback>()
        // Fetching one photo by id must return the same photo and user as the list entry, with
        // image urls on the stub's base url.
        photos.getPhoto(pages[1][3].id, one.cb)
        val photo = one.await().body() as Photo
        assertEquals(pages[1][3].id, photo.id)
        assertTrue(photo.urls.full.startsWith(stub.baseUrl()))
        assertEquals(photo.user.username, pages[1][3].user.username)
    }

    @Test
    fun searchFindsMatchingPhotosOnly() {
        // Asks for page 1 with 30 results; a null orientation applies no filter.
        fun search(word: String, orientation: String?): SearchPhotosResult {
            val answer = answer<SearchService.SearchCallback>()
            SearchService().searchPhotos(word, 1, 30, null, orientation, answer.cb)
            return answer.await().body() as SearchPhotosResult
        }
        val all = search("mountain", null)
        assertTrue(all.results.size > 3)
        val portrait = search("mountain", "portrait").results
        assertTrue(portrait.isNotEmpty() && portrait.size < all.results.size)
        // Portrait results must be a smaller, non-empty set in which every photo is taller than it
        // is wide.
        assertTrue(portrait.all { it.height > it.width })
        assertEquals(0, search("zzzqx", null).total)
    }

    @Test
    fun signInKeepsTheTokenAndFetchesTheProfile() {
        // An unknown code is answered with 401 and leaves no session signed in.
        val refused = answer<AuthorizeService.OnRequestAccessTokenListener>()
        AuthorizeService().getAuthorizationAccessToken(refused.cb, "made-up-code")
        assertEquals(401, refused.await().code())
        assertFalse(AuthSession.getInstance().isLoggedIn)

        val session = signIn("alice")
        assertEquals("alice", session.username)
        assertEquals("alice@example.com", session.email)
        assertTrue(session.avatarUrl.startsWith(stub.baseUrl()))
        // a new session on the same preferences is still signed in, with the same token
        val again = AuthSession(app)
        assertTrue(again.isLoggedIn)
        assertEquals(session.accessToken, again.accessToken)
    }

    @Test
    fun likeAndUnlikeChangeThePhoto() {
        // Liking and then unliking p07 as dave flips liked_by_user and changes the like count
        // between the two answers.
        signIn("dave")
        val photos = PhotoService()
        val like = answer<PhotoService.LikeCallback>()
        photos.likePhoto("p07", true, like.cb)
        val liked = like.await().body() as LikePhotoResult
        assertTrue(liked.photo.liked_by_user)
        val unlike = answer<PhotoService.LikeCallback>()
        photos.likePhoto("p07", false, unlike.cb)
        val unliked = unlike.await().body() as LikePhotoResult
        assertFalse(unliked.photo.liked_by_user)
        assertNotEquals(liked.photo.likes, unliked.photo.likes)
    }
}
