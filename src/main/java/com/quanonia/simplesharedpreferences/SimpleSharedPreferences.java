package com.quanonia.simplesharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import io.reactivex.Observable;

import java.util.Set;

/**
 * All methods are static and read sSharedPreferences, so initialize must run before any other call
 * or they fail with a NullPointerException.
 */
public class SimpleSharedPreferences {

    private static Context sApplicationContext;

    private static SharedPreferences sSharedPreferences;

    private static String sSharedPreferencesName = "com.quanonia.simplesharedpreferences.PREFERENCE_FILE_KEY";


    //****//
    //INIT//
    //****//

    /**
     * Initialize with context from Application
     *
     * @param context from Application
     */
    public static void initialize(Context context) {
        // Holding a context in a static field lasts as long as the process, so the Application
        // context is the one to pass.
        sApplicationContext = context;
        sSharedPreferences = sApplicationContext.getSharedPreferences(sSharedPreferencesName, Context.MODE_PRIVATE);
    }

    /**
     * Initialize with context from Application and sharedPreferencesName
     *
     * @param context               from Application
     * @param sharedPreferencesName from String value for SharedPreferenceName
     */
    public static void initialize(Context context, String sharedPreferencesName) {
        sApplicationContext = context;
        // The name is kept in the static field, so it replaces the default for the life of the
        // process, and a later one-argument initialize reopens this name, not the default.
        sSharedPreferencesName = sharedPreferencesName;
        sSharedPreferences = sApplicationContext.getSharedPreferences(sSharedPreferencesName, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor() {
        // Each write opens its own editor and commits it with apply, so every put is a separate
        // asynchronous write and several puts are not applied as one unit.
        return sSharedPreferences.edit();
    }

    //*****//
    //WRITE//
    //*****//

    /**
     * Putting values from {@param value} into {@param key}
     *
     * @param key   how we will get {@param value}
     * @param value will go into {@param key}
     */
    public static void put(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    /**
     * Put values from {@param value} into {@param key}
     *
     * @param key   how we will get {@param value}
     * @param value will go into {@param key}
     */
    public static void put(String key, Set<String> value) {
        // SharedPreferences keeps the set passed in rather than a copy, so the caller must not
        // change it after this call.
        getEditor().putStringSet(key, value).apply();
    }

    /**
     * Put values from {@param value} into {@param key}
     *
     * @param key   how we will get {@param value}
     * @param value will go into {@param key}
     */
    public static void put(String key, long value) {
        getEditor().putLong(key, value).apply();
    }

    /**
     * Put values from {@param value} into {@param key}
     *
     * @param key   how we will get {@param value}
     * @param value will go into {@param key}
     */
    public static void put(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    /**
     * Put values from {@param value} into {@param key}
     *
     * @param key   how we will get {@param value}
     * @param value will go into {@param key}
     */
    public static void put(String key, float value) {
        getEditor().putFloat(key, value).apply();
    }

    /**
     * Put values from {@param value} into {@param key}
     *
     * @param key   how we will get {@param value}
     * @param value will go into {@param key}
     */
    public static void put(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    /**
     * Put values from {@param value} into {@param key}
     *
     * @param key   how we will get {@param value}
     * @param value will go into {@param key}
     */
    public static <T> void put(String key, T value) {
        // Objects are stored as pretty printed JSON strings under the key, so getValue(key,
        // String) on the same key returns the raw JSON text.
        getEditor().putString(key, GsonManager.getInstance().toJson(value)).apply();
    }

    //****//
    //READ//
    //****//

    /**
     * Get values from SharedPreferences
     *
     * @param key          which key value pair we want to get
     * @param defaultValue if there is no value for {@param key}
     * @return if exists, return a value, if not, return default value
     */
    public static String getValue(String key, String defaultValue) {
        return sSharedPreferences.getString(key, defaultValue);
    }

    /**
     * Get values from SharedPreferences
     *
     * @param key          which key value pair we want to get
     * @param defaultValue if there is no value for {@param key}
     * @return if exists, return a value, if not, return default value
     */
    public static Set<String> getValue(String key, Set<String> defaultValue) {
        // The returned set must not be modified; edit a copy and put that instead.
        return sSharedPreferences.getStringSet(key, defaultValue);
    }

    /**
     * Get values from SharedPreferences
     *
     * @param key          which key value pair we want to get
     * @param defaultValue if there is no value for {@param key}
     * @return if exists, return a value, if not, return default value
     */
    public static long getValue(String key, long defaultValue) {
        return sSharedPreferences.getLong(key, defaultValue);
    }

    /**
     * Get values from SharedPreferences
     *
     * @param key          which key value pair we want to get
     * @param defaultValue if there is no value for {@param key}
     * @return if exists, return a value, if not, return default value
     */
    public static int getValue(String key, int defaultValue) {
        // Reading a key with a different type than it was written with, such as int for a long,
        // makes SharedPreferences throw ClassCastException.
        return sSharedPreferences.getInt(key, defaultValue);
    }

    /**
     * Get values from SharedPreferences
     *
     * @param key          which key value pair we want to get
     * @param defaultValue if there is no value for {@param key}
     * @return if exists, return a value, if not, return default value
     */
    public static float getValue(String key, float defaultValue) {
        return sSharedPreferences.getFloat(key, defaultValue);
    }

    /**
     * Get values from SharedPreferences
     *
     * @param key          which key value pair we want to get
     * @param defaultValue if there is no value for {@param key}
     * @return if exists, return a value, if not, return default value
     */
    public static boolean getValue(String key, boolean defaultValue) {
        return sSharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * Get values from SharedPreferences
     *
     * @param key   which key value pair we want to get
     * @param clazz T will be casted for this class type
     * @return if exists, return a value, if not, return null
     */
    public static <T> T getValue(String key, Class<T> clazz) {
        // A missing key passes null to Gson, which returns null rather than throwing, so callers
        // get null for absent objects; a stored value that is not valid JSON for clazz makes Gson
        // throw.
        return GsonManager.getInstance().fromJson(sSharedPreferences.getString(key, null), clazz);
    }

    /**
     * Check contains the key
     *
     * @param key which key value pair we want to check
     * @return true or false
     */
    public static boolean contains(String key) {
        return sSharedPreferences.contains(key);
    }

    //******//
    //REMOVE//
    //******//

    /**
     * Remove the key value pair from given key
     *
     * @param key which key value pair we want to remove
     */
    public static void remove(String key) {
        getEditor().remove(key).apply();
    }

    /**
     * Clear the key value pairs
     */
    public static void clear() {
        // Clears every key in this preference file, including ones written by other code that
        // shares the same name.
        getEditor().clear().apply();
    }

    //***********//
    //REGISTER//
    //UNREGISTER//
    //**********//

    /**
     * Register an onSharedPreferenceChangeListener(sSharedPreferences)
     *
     * @param onSharedPreferenceChangeListener listen to the changes of the preferences(sSharedPreferences)
     */
    public static void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        // SharedPreferences holds listeners weakly, so the caller must keep a strong reference or
        // the listener may stop being called.
        sSharedPreferences.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    /**
     * Unregister an onSharedPreferenceChangeListener(sSharedPreferences)
     *
     * @param onSharedPreferenceChangeListener stop to listen the changes of the preferences(sSharedPreferences)
     */
    public static void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        sSharedPreferences.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }


    //****//
    //RX//
    //****//
    public static class Rx {
        //*****//
        //WRITE//
        //*****//

        /**
         * Put values from {@param value} into {@param key}
         *
         * @param key   how we will get {@param value}
         * @param value will go into {@param key}
         */
        public static Observable<String> put(String key, String value) {
            // Observable.just captures the value now, but the write runs only when subscribed,
            // once per subscription; a null value makes just throw at once.
            return Observable.just(value)
                    .doOnNext(nextValue -> SimpleSharedPreferences.put(key, nextValue));
        }

        /**
         * Put values from {@param value} into {@param key}
         *
         * @param key   how we will get {@param value}
         * @param value will go into {@param key}
         */
        public static Observable<Set<String>> put(String key, Set<String> value) {
            return Observable.just(value)
                    .doOnNext(nextValue -> SimpleSharedPreferences.put(key, nextValue));
        }

        /**
         * Put values from {@param value} into {@param key}
         *
         * @param key   how we will get {@param value}
         * @param value will go into {@param key}
         */
        public static Observable<Long> put(String key, long value) {
            return Observable.just(value)
                    .doOnNext(nextValue -> SimpleSharedPreferences.put(key, (long) nextValue));
        }

        /**
         * Put values from {@param value} into {@param key}
         *
         * @param key   how we will get {@param value}
         * @param value will go into {@param key}
         */
        public static Observable<Integer> put(String key, int value) {
            return Observable.just(value)
                    .doOnNext(nextValue -> SimpleSharedPreferences.put(key, (int) nextValue));
        }

        /**
         * Put values from {@param value} into {@param key}
         *
         * @param key   how we will get {@param value}
         * @param value will go into {@param key}
         */
        public static Observable<Float> put(String key, float value) {
            return Observable.just(value)
                    .doOnNext(nextValue -> SimpleSharedPreferences.put(key, (float) nextValue));
        }

        /**
         * Put values from {@param value} into {@param key}
         *
         * @param key   how we will get {@param value}
         * @param value will go into {@param key}
         */
        public static Observable<Boolean> put(String key, boolean value) {
            return Observable.just(value)
                    .doOnNext(nextValue -> SimpleSharedPreferences.put(key, (boolean) nextValue));
        }

        /**
         * Put values from {@param value} into {@param key}
         *
         * @param key   how we will get {@param value}
         * @param value will go into {@param key}
         */
        public static <T> Observable<T> put(String key, T value) {
            // A null value makes Observable.just throw before anything is written.
            return Observable.just(value)
                    .doOnNext(nextValue -> SimpleSharedPreferences.put(key, nextValue));
        }

        //****//
        //READ//
        //****//

        /**
         * Get values from SharedPreferences
         *
         * @param key          which key value pair we want to get
         * @param defaultValue if there is no value for {@param key}
         * @return if exists, return a value, if not, return default value
         */
        public static Observable<String> getValue(String key, String defaultValue) {
            // Unlike just, create reads at subscription time, so each subscriber sees the value
            // stored at that moment.
            return Observable.create(emitter -> {
                emitter.onNext(SimpleSharedPreferences.getValue(key, defaultValue));
                emitter.onComplete();
            });
        }

        /**
         * Get values from SharedPreferences
         *
         * @param key          which key value pair we want to get
         * @param defaultValue if there is no value for {@param key}
         * @return if exists, return a value, if not, return default value
         */
        public static Observable<Set<String>> getValue(String key, Set<String> defaultValue) {
            return Observable.create(emitter -> {
                emitter.onNext(SimpleSharedPreferences.getValue(key, defaultValue));
                emitter.onComplete();
            });
        }

        /**
         * Get values from SharedPreferences
         *
         * @param key          which key value pair we want to get
         * @param defaultValue if there is no value for {@param key}
         * @return if exists, return a value, if not, return default value
         */
        public static Observable<Long> getValue(String key, long defaultValue) {
            return Observable.create(emitter -> {
                emitter.onNext(SimpleSharedPreferences.getValue(key, defaultValue));
                emitter.onComplete();
            });
        }

        /**
         * Get values from SharedPreferences
         *
         * @param key          which key value pair we want to get
         * @param defaultValue if there is no value for {@param key}
         * @return if exists, return a value, if not, return default value
         */
        public static Observable<Integer> getValue(String key, int defaultValue) {
            return Observable.create(emitter -> {
                emitter.onNext(SimpleSharedPreferences.getValue(key, defaultValue));
                emitter.onComplete();
            });
        }

        /**
         * Get values from SharedPreferences
         *
         * @param key          which key value pair we want to get
         * @param defaultValue if there is no value for {@param key}
         * @return if exists, return a value, if not, return default value
         */
        public static Observable<Float> getValue(String key, float defaultValue) {
            return Observable.create(emitter -> {
                emitter.onNext(SimpleSharedPreferences.getValue(key, defaultValue));
                emitter.onComplete();
            });
        }

        /**
         * Get values from SharedPreferences
         *
         * @param key          which key value pair we want to get
         * @param defaultValue if there is no value for {@param key}
         * @return if exists, return a value, if not, return default value
         */
        public static Observable<Boolean> getValue(String key, boolean defaultValue) {
            return Observable.create(emitter -> {
                emitter.onNext(SimpleSharedPreferences.getValue(key, defaultValue));
                emitter.onComplete();
            });
        }

        /**
         * Get values from SharedPreferences
         *
         * @param key   which key value pair we want to get
         * @param clazz T will be casted for this class type
         * @return if exists, return a value, if not, return null
         */
        public static <T> Observable<T> getValue(String key, Class<T> clazz) {
            return Observable.create(emitter -> {
                // A missing key gives null, and RxJava 2 rejects a null onNext with a
                // NullPointerException delivered as an error, so absent objects end the stream
                // with an error instead of a value.
                emitter.onNext(SimpleSharedPreferences.getValue(key, clazz));
                emitter.onComplete();
            });
        }
    }
}
