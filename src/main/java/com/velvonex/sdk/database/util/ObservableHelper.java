package com.velvonex.sdk.database.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.utils.Log;

import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The device's local list of SDK accounts, one row per account keyed by user id, handed out as Rx
 * sources. Each source runs its query when subscribed, so UserManager decides the thread (io).
 * A source never fails: a database error is logged and reported as "nothing" (false, an empty
 * list or an empty account), because the subscribers pass no error handler.
 */
public class ObservableHelper {

    private static final String TAG = "ObservableHelper";

    private static final String DB_NAME = "velvonex_sdk_accounts.db";
    private static final int DB_VERSION = 1;

    private static final String TABLE = "accounts";
    private static final String COL_USER_ID = "user_id";
    private static final String COL_USER_NAME = "user_name";
    private static final String COL_EMAIL = "email";
    private static final String COL_USER_TYPE = "user_type";
    /**
     * Milliseconds of the account's last login (its createTime, which the login flow stamps), so
     * the newest row is the account to log in again.
     */
    private static final String COL_LAST_LOGIN = "last_login";
    /**
     * The whole account as JSON; the other columns are copies used for lookup and ordering.
     */
    private static final String COL_JSON = "json";

    private static final String PHONE_USER_TYPE = "8";

    private static volatile ObservableHelper instance;

    /**
     * Dates are kept as epoch milliseconds so a row reads back the same whatever the locale.
     */
    private final Gson gson = new GsonBuilder()
            .disableHtmlEscaping()
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (src, type, context) -> new JsonPrimitive(src.getTime()))
            .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, context) -> new Date(json.getAsLong()))
            .create();

    private AccountDbHelper dbHelper;

    private ObservableHelper() {
    }

    public static ObservableHelper getInstance() {
        if (instance == null) {
            synchronized (ObservableHelper.class) {
                if (instance == null) {
                    instance = new ObservableHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Opened on first use, from AppManager's application context.
     */
    private synchronized SQLiteDatabase db() {
        if (dbHelper == null) {
            dbHelper = new AccountDbHelper(AppManager.getIns().getContext());
        }
        return dbHelper.getWritableDatabase();
    }

    /**
     * Emits true when the account's row was removed, false when there was none.
     */
    public ObservableOnSubscribe<Boolean> deleteAccountObservable(final UserEntity entity) {
        return emitter -> {
            boolean deleted = false;
            try {
                if (entity != null && !TextUtils.isEmpty(entity.getUserId())) {
                    deleted = db().delete(TABLE, COL_USER_ID + " = ?", new String[]{entity.getUserId()}) > 0;
                }
            } catch (Exception e) {
                Log.e(TAG, "deleteAccountObservable", "delete failed", e);
            }
            emitter.onNext(deleted);
            emitter.onComplete();
        };
    }

    /**
     * Emits the most recently logged-in account. An Rx source cannot emit null, so "no account"
     * is an empty UserEntity, whose null user type UserManager.initLastLoginUser reads as none.
     */
    public ObservableOnSubscribe<UserEntity> getLastLoginAccount() {
        return emitter -> {
            UserEntity last = null;
            try (Cursor cursor = db().query(TABLE, new String[]{COL_JSON}, null, null, null, null,
                    COL_LAST_LOGIN + " DESC", "1")) {
                if (cursor.moveToFirst()) {
                    last = fromJson(cursor.getString(0));
                }
            } catch (Exception e) {
                Log.e(TAG, "getLastLoginAccount", "query failed", e);
            }
            emitter.onNext(last != null ? last : new UserEntity());
            emitter.onComplete();
        };
    }

    /**
     * Emits the phone accounts (user type 8), newest login first.
     */
    public ObservableOnSubscribe<List<UserEntity>> getPhoneUsersObservable() {
        return getAccountObservableByUserType(new String[]{PHONE_USER_TYPE});
    }

    /**
     * Emits the accounts of the given user types (e.g. "0", "1", "8"), newest login first; an
     * empty list when none match.
     */
    public ObservableOnSubscribe<List<UserEntity>> getAccountObservableByUserType(final String[] userTypes) {
        return emitter -> {
            List<UserEntity> accounts = new ArrayList<>();
            if (userTypes != null && userTypes.length > 0) {
                String placeholders = TextUtils.join(",", Collections.nCopies(userTypes.length, "?"));
                try (Cursor cursor = db().query(TABLE, new String[]{COL_JSON},
                        COL_USER_TYPE + " IN (" + placeholders + ")", userTypes, null, null,
                        COL_LAST_LOGIN + " DESC")) {
                    while (cursor.moveToNext()) {
                        UserEntity account = fromJson(cursor.getString(0));
                        if (account != null) {
                            accounts.add(account);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "getAccountObservableByUserType", "query failed", e);
                }
            }
            emitter.onNext(accounts);
            emitter.onComplete();
        };
    }

    /**
     * Inserts the account, or replaces its row when the user id is already saved. Emits whether it
     * was written; an account without a user id cannot be keyed and is not saved.
     */
    public ObservableOnSubscribe<Boolean> saveAccountObservable(final UserEntity entity) {
        return emitter -> {
            boolean saved = false;
            try {
                if (entity != null && !TextUtils.isEmpty(entity.getUserId())) {
                    saved = db().insertWithOnConflict(TABLE, null, toValues(entity),
                            SQLiteDatabase.CONFLICT_REPLACE) != -1;
                } else {
                    Log.w(TAG, "saveAccountObservable", "account without user id not saved");
                }
            } catch (Exception e) {
                Log.e(TAG, "saveAccountObservable", "save failed", e);
            }
            emitter.onNext(saved);
            emitter.onComplete();
        };
    }

    /**
     * Stores a changed password in the saved rows of the account: its new password (or, when
     * none is set, its password) replaces the stored one. The rows are found by user id, or when
     * the entity has none, by its user name or email. Emits true when a row changed.
     */
    public ObservableOnSubscribe<Boolean> updateAccountPwdInDb(final UserEntity entity) {
        return emitter -> {
            boolean updated = false;
            try {
                String password = entity == null ? null
                        : !TextUtils.isEmpty(entity.getNewPassword()) ? entity.getNewPassword() : entity.getPassword();
                if (!TextUtils.isEmpty(password)) {
                    for (UserEntity account : findAccounts(entity)) {
                        account.setPassword(password);
                        account.setNewPassword(null);
                        updated |= db().update(TABLE, toValues(account), COL_USER_ID + " = ?",
                                new String[]{account.getUserId()}) > 0;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "updateAccountPwdInDb", "update failed", e);
            }
            emitter.onNext(updated);
            emitter.onComplete();
        };
    }

    private List<UserEntity> findAccounts(UserEntity entity) {
        String selection;
        String[] args;
        if (!TextUtils.isEmpty(entity.getUserId())) {
            selection = COL_USER_ID + " = ?";
            args = new String[]{entity.getUserId()};
        } else {
            String name = !TextUtils.isEmpty(entity.getUserName()) ? entity.getUserName() : entity.getEmail();
            String email = !TextUtils.isEmpty(entity.getEmail()) ? entity.getEmail() : entity.getUserName();
            if (TextUtils.isEmpty(name)) {
                return Collections.emptyList();
            }
            selection = COL_USER_NAME + " = ? OR " + COL_EMAIL + " = ? OR " + COL_USER_NAME + " = ?";
            args = new String[]{name, email, email};
        }
        List<UserEntity> accounts = new ArrayList<>();
        try (Cursor cursor = db().query(TABLE, new String[]{COL_JSON}, selection, args, null, null, null)) {
            while (cursor.moveToNext()) {
                UserEntity account = fromJson(cursor.getString(0));
                if (account != null && !TextUtils.isEmpty(account.getUserId())) {
                    accounts.add(account);
                }
            }
        }
        return accounts;
    }

    private ContentValues toValues(UserEntity entity) {
        ContentValues values = new ContentValues();
        values.put(COL_USER_ID, entity.getUserId());
        values.put(COL_USER_NAME, entity.getUserName());
        values.put(COL_EMAIL, entity.getEmail());
        if (entity.getUserType() != null) {
            values.put(COL_USER_TYPE, entity.getUserType());
        } else {
            values.putNull(COL_USER_TYPE);
        }
        // An account saved without a login stamp counts as logged in now.
        values.put(COL_LAST_LOGIN, entity.getCreateTime() != null ? entity.getCreateTime().getTime() : System.currentTimeMillis());
        // Only the UserEntity fields are kept, also for subclasses such as a login answer.
        values.put(COL_JSON, gson.toJson(entity, UserEntity.class));
        return values;
    }

    private UserEntity fromJson(String json) {
        try {
            return gson.fromJson(json, UserEntity.class);
        } catch (Exception e) {
            Log.e(TAG, "fromJson", "unreadable account row", e);
            return null;
        }
    }

    private static class AccountDbHelper extends SQLiteOpenHelper {

        AccountDbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + COL_USER_ID + " TEXT PRIMARY KEY, "
                    + COL_USER_NAME + " TEXT, "
                    + COL_EMAIL + " TEXT, "
                    + COL_USER_TYPE + " INTEGER, "
                    + COL_LAST_LOGIN + " INTEGER NOT NULL, "
                    + COL_JSON + " TEXT NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Version 1 is the only schema so far.
        }
    }
}
