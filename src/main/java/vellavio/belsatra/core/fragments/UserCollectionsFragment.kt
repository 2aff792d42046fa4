/*
 * Shows one user's collections as a paged list, 10 per page, fetched through UserService. A tap
 * opens EditCollectionDialog only when the shown user is the signed-in user, and reload() runs
 * after the dialog reports a change. The user arrives through the public field before the fragment
 * is created, and is kept across recreation as Gson JSON in the saved state.
 */
package vellavio.belsatra.core.fragments

import android.os.Bundle
import app.shared.core.fragments.CollectionListFragment
import com.google.gson.Gson
import vellavio.belsatra.com.data.auth.AuthSession
import vellavio.belsatra.com.data.model.Collection
import vellavio.belsatra.com.data.model.User
import vellavio.belsatra.com.data.service.UserService
import vellavio.belsatra.com.dialogs.EditCollectionDialog

/** The collections of [user]; the signed-in user's own open the edit dialog when tapped. */
class UserCollectionsFragment : CollectionListFragment() {
    @JvmField var user: User? = null
    private val userService = UserService()

    /**
     * A null user passes a null username to the service. The shared collectionsCallback adapts the
     * service callback to the page's done function.
     */
    override fun loadPage(page: Int, done: (List<Collection>?) -> Unit) =
        userService.getUserCollections(user?.username, page, 10, collectionsCallback(done))

    override fun onCollectionClick(collection: Collection) {
        val owner = user?.username
        // This returns early when the shown user is unknown or is not the signed-in username, so
        // other people's collections cannot be edited from here.
        if (owner == null || owner != AuthSession.getInstance().username) return
        val dialog = EditCollectionDialog()
        dialog.mCollection = collection
        // reload() runs after a collection is saved or deleted, so the list shows the edited title
        // or drops the deleted collection.
        dialog.listener = EditCollectionDialog.OnCollectionChangedListener { reload() }
        dialog.show(childFragmentManager, null)
    }

    // the user is kept in the saved state: a recreated screen restores this list without it
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A user set before creation wins. Otherwise the user is read from the saved JSON; with no
        // saved state Gson.fromJson gets null and returns null, which leaves user null.
        user = user ?: Gson().fromJson(savedInstanceState?.getString("user"), User::class.java)
    }

    override fun onSaveInstanceState(outState: Bundle) = outState.putString("user", Gson().toJson(user))

    override fun onDestroy() {
        // Cancelling before super.onDestroy stops pending requests from calling back into a
        // destroyed fragment.
        userService.cancelRequest()
        super.onDestroy()
    }
}
