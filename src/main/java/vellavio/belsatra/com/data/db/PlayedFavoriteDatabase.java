/*
 * Abstract base extended by PlayedFavoriteDatabase_Impl; declares nothing itself.
 */
package vellavio.belsatra.com.data.db;

import e.v.k_2;

public abstract class PlayedFavoriteDatabase extends k_2 {
}
