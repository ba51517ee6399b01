/*
 * Stand-in for the Firebase Realtime Database client: the error of a cancelled listener. The
 * in-memory database never cancels one.
 */
package com.google.firebase.database;

public class DatabaseError {
}
