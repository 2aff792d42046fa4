/*
 * Fills four text fields from the current session's profile and, on save, sends them as one update
 * through the user service. A successful answer becomes the session's profile, which tells its
 * listeners, and closes the screen. An error answer or a failed call shows a toast and leaves the
 * form as it is, so the user can try again. The pending request is cancelled when the activity is
 * destroyed.
 */
package vellavio.belsatra.com.activities

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import retrofit2.Call
import retrofit2.Response
import vellavio.belsatra.com.R
import vellavio.belsatra.com.data.auth.AuthSession
import vellavio.belsatra.com.data.model.User
import vellavio.belsatra.com.data.service.UserService
import vellavio.belsatra.common.extensions.applyTheme
import vellavio.belsatra.common.extensions.getThemePreference
import vellavio.belsatra.common.extensions.showToast

/** Edits the signed-in user's names, username and email, and hands the saved profile to the session. */
class EditProfileActivity : AppCompatActivity() {
    private val userService = UserService()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyTheme(this, getThemePreference(this))
        setContentView(R.layout.activity_edit_profile)
        setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbar_edit_profile))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.edit_profile)

        val session = AuthSession.getInstance()
        // The session's getters give null until a profile has been fetched, which leaves the field
        // empty.
        field(R.id.edit_first_name).setText(session.firstName)
        field(R.id.edit_last_name).setText(session.lastName)
        field(R.id.edit_username).setText(session.username)
        field(R.id.edit_email).setText(session.email)
        findViewById<Button>(R.id.edit_profile_save).setOnClickListener { save() }
    }

    private fun field(id: Int) = findViewById<TextInputEditText>(id)

    private fun text(id: Int) = field(id).text.toString()

    private fun save() {
        val username = text(R.id.edit_username)
        // An empty username stops the save here with an error on its layout and no request; the
        // other three fields may be empty.
        if (username.isEmpty()) {
            findViewById<TextInputLayout>(R.id.edit_username_layout).error = getString(R.string.username_required)
            return
        }
        val callback = object : UserService.UserCallback {
            override fun onResponse(call: Call<User>, response: Response<User>) {
                if (response.isSuccessful) {
                    AuthSession.getInstance().setProfile(response.body())
                    finish()
                } else {
                    showToast(this@EditProfileActivity, getString(R.string.error))
                }
            }

            override fun onFailure(call: Call<User>, t: Throwable) =
                showToast(this@EditProfileActivity, getString(R.string.error))
        }
        // The field order is username, first name, last name, email, and each is read at the
        // moment of saving.
        userService.updateMe(username, text(R.id.edit_first_name), text(R.id.edit_last_name), text(R.id.edit_email), callback)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onDestroy() {
        userService.cancelRequest()
        super.onDestroy()
    }
}
