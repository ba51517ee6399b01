/*
 * Stand-in for the Firebase Realtime Database client: a change that reads a node and stores its
 * new value in one step, or aborts and stores nothing.
 */
package com.google.firebase.database;

public class Transaction {
    public static Result success(MutableData data) {
        return new Result(true, data);
    }

    public static Result abort() {
        return new Result(false, null);
    }

    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
        final boolean success;
        final MutableData data;

        private Result(boolean success, MutableData data) {
            this.success = success;
            this.data = data;
        }
    }
}
