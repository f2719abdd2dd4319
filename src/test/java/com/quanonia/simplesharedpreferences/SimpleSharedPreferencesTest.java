/*
 * Robolectric tests of the static SimpleSharedPreferences facade, run against the test
 * Application's SharedPreferences. Each test first points the facade at DEFAULT_FILE in setUp,
 * then writes through the facade and reads back through the facade or through the raw
 * SharedPreferences API. The tests cover the file choice at initialization, typed values and their
 * defaults, objects stored as pretty-printed JSON text, key removal and clearing, change
 * listeners, and the lazy Rx Observables, including the exceptions on mismatched or missing data.
 */
package com.quanonia.simplesharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonSyntaxException;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SimpleSharedPreferencesTest {

    /**
     * The file the one-argument initialize is expected to use; tests open it directly through the
     * context to see what the facade actually wrote.
     */
    private static final String DEFAULT_FILE = "com.quanonia.simplesharedpreferences.PREFERENCE_FILE_KEY";

    private Context context;

    /**
     * Plain object used for the JSON round trips; its value-based equals lets assertEquals and
     * assertResult match a read-back copy against the original.
     */
    static class Item {
        String name;
        int count;
        List<String> tags;

        Item(String name, int count, List<String> tags) {
            this.name = name;
            this.count = count;
            this.tags = tags;
        }

        @Override
        public boolean equals(Object other) {
            // The instanceof test also returns false for null.
            if (!(other instanceof Item)) {
                return false;
            }
            Item item = (Item) other;
            // Objects.equals tolerates a null name or tags list.
            return count == item.count && Objects.equals(name, item.name) && Objects.equals(tags, item.tags);
        }

        @Override
        public int hashCode() {
            // Hashes the same fields equals compares, keeping the two consistent.
            return Objects.hash(name, count, tags);
        }
    }

    @Before
    public void setUp() {
        // The file name is static for the process and outlives each test, so set it every time.
        context = RuntimeEnvironment.getApplication();
        SimpleSharedPreferences.initialize(context, DEFAULT_FILE);
    }

    @Test
    public void initializeOpensTheDefaultFile() {
        SimpleSharedPreferences.initialize(context);
        SimpleSharedPreferences.put("key", "value");

        // Reads through the raw API with MODE_PRIVATE, so the test confirms which file the facade
        // wrote to, not just that it can read its own write.
        assertEquals("value", context.getSharedPreferences(DEFAULT_FILE, Context.MODE_PRIVATE).getString("key", null));
    }

    @Test
    public void initializeWithNameOpensThatFileAndKeepsIt() {
        SimpleSharedPreferences.initialize(context, "other");
        SimpleSharedPreferences.put("key", "value");
        // The later assertions show that this call keeps writing to "other" instead of switching
        // back to DEFAULT_FILE.
        SimpleSharedPreferences.initialize(context);
        SimpleSharedPreferences.put("second", 2);

        SharedPreferences other = context.getSharedPreferences("other", Context.MODE_PRIVATE);
        assertEquals("value", other.getString("key", null));
        assertEquals(2, other.getInt("second", 0));
        assertFalse(context.getSharedPreferences(DEFAULT_FILE, Context.MODE_PRIVATE).contains("key"));
    }

    @Test
    public void typedValuesReadBackAsPutAndDefaultsWhenAbsent() {
        Set<String> set = new HashSet<>(Arrays.asList("a", "b"));
        SimpleSharedPreferences.put("string", "text");
        SimpleSharedPreferences.put("set", set);
        // 1L << 40 is 1099511627776, above the int range, so any narrowing to int on the way would
        // fail the check below.
        SimpleSharedPreferences.put("long", 1L << 40);
        SimpleSharedPreferences.put("int", 7);
        SimpleSharedPreferences.put("float", 1.5f);
        SimpleSharedPreferences.put("boolean", true);

        assertEquals("text", SimpleSharedPreferences.getValue("string", "default"));
        // The explicit type argument makes the default a Set<String>, and the default's type
        // selects which stored type is read.
        assertEquals(set, SimpleSharedPreferences.getValue("set", Collections.<String>emptySet()));
        assertEquals(1L << 40, SimpleSharedPreferences.getValue("long", 0L));
        assertEquals(7, SimpleSharedPreferences.getValue("int", 0));
        assertEquals(1.5f, SimpleSharedPreferences.getValue("float", 0f), 0f);
        assertTrue(SimpleSharedPreferences.getValue("boolean", false));

        Set<String> defaultSet = Collections.singleton("d");
        // For an absent key, each overload hands back the default it was given.
        assertEquals("default", SimpleSharedPreferences.getValue("absent", "default"));
        assertEquals(defaultSet, SimpleSharedPreferences.getValue("absent", defaultSet));
        assertEquals(3L, SimpleSharedPreferences.getValue("absent", 3L));
        assertEquals(4, SimpleSharedPreferences.getValue("absent", 4));
        assertEquals(2.5f, SimpleSharedPreferences.getValue("absent", 2.5f), 0f);
        assertTrue(SimpleSharedPreferences.getValue("absent", true));
    }

    @Test
    public void objectsReadBackEqualAndAreStoredAsPrettyJson() {
        Item item = new Item("box", 3, Arrays.asList("x", "y"));
        SimpleSharedPreferences.put("item", item);

        assertEquals(item, SimpleSharedPreferences.getValue("item", Item.class));
        // Passing (String) null selects the String overload over the Class one. The expected text
        // shows the object is kept as a String of JSON with two-space indents and fields in
        // declaration order.
        assertEquals("{\n  \"name\": \"box\",\n  \"count\": 3,\n  \"tags\": [\n    \"x\",\n    \"y\"\n  ]\n}",
                SimpleSharedPreferences.getValue("item", (String) null));
    }

    @Test
    public void containsRemoveAndClear() {
        SimpleSharedPreferences.put("a", 1);
        SimpleSharedPreferences.put("b", 2);
        assertTrue(SimpleSharedPreferences.contains("a"));
        assertFalse(SimpleSharedPreferences.contains("c"));

        // Only the named key goes; "b" must survive.
        SimpleSharedPreferences.remove("a");
        assertFalse(SimpleSharedPreferences.contains("a"));
        assertTrue(SimpleSharedPreferences.contains("b"));

        SimpleSharedPreferences.clear();
        assertFalse(SimpleSharedPreferences.contains("b"));
    }

    @Test
    public void registeredListenerHearsPutsUntilUnregistered() {
        List<String> heard = new ArrayList<>();
        SharedPreferences.OnSharedPreferenceChangeListener listener = (preferences, key) -> heard.add(key);

        SimpleSharedPreferences.registerOnSharedPreferenceChangeListener(listener);
        SimpleSharedPreferences.put("first", 1);
        // Runs callbacks queued on the main looper, so any notification is in heard before the
        // check.
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("first"), heard);

        SimpleSharedPreferences.unregisterOnSharedPreferenceChangeListener(listener);
        // After unregistering, this write must leave heard at its single entry.
        SimpleSharedPreferences.put("second", 2);
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("first"), heard);
    }

    @Test
    public void rxPutWritesOnlyWhenSubscribed() {
        Set<String> set = Collections.singleton("s");
        Item item = new Item("box", 1, Collections.<String>emptyList());
        // Building the Observables must not write anything, as the three checks that follow
        // confirm.
        Observable<Integer> putInt = SimpleSharedPreferences.Rx.put("int", 5);
        Observable<Set<String>> putSet = SimpleSharedPreferences.Rx.put("set", set);
        Observable<Item> putItem = SimpleSharedPreferences.Rx.put("item", item);
        assertFalse(SimpleSharedPreferences.contains("int"));
        assertFalse(SimpleSharedPreferences.contains("set"));
        assertFalse(SimpleSharedPreferences.contains("item"));

        // test() subscribes; assertResult expects exactly the put value once, then completion.
        putInt.test().assertResult(5);
        putSet.test().assertResult(set);
        putItem.test().assertResult(item);
        assertEquals(5, SimpleSharedPreferences.getValue("int", 0));
        assertEquals(set, SimpleSharedPreferences.getValue("set", Collections.<String>emptySet()));
        assertEquals(item, SimpleSharedPreferences.getValue("item", Item.class));
    }

    @Test
    public void rxGetValueReadsWhenSubscribed() {
        SimpleSharedPreferences.put("long", 1L);
        SimpleSharedPreferences.put("item", new Item("old", 1, Collections.<String>emptyList()));
        // Created before the values change below, so getting 2L and changed proves the read
        // happens at subscription, not at creation.
        Observable<Long> getLong = SimpleSharedPreferences.Rx.getValue("long", 0L);
        Observable<Item> getItem = SimpleSharedPreferences.Rx.getValue("item", Item.class);

        Item changed = new Item("new", 2, Collections.singletonList("t"));
        SimpleSharedPreferences.put("long", 2L);
        SimpleSharedPreferences.put("item", changed);

        getLong.test().assertResult(2L);
        getItem.test().assertResult(changed);
    }

    @Test
    public void absentObjectIsNullAndEndsRxWithNullPointerException() {
        // The plain read of a missing object gives null, while the Rx form ends with
        // NullPointerException, because RxJava 2 does not allow null values.
        assertNull(SimpleSharedPreferences.getValue("absent", Item.class));

        TestObserver<Item> observer = SimpleSharedPreferences.Rx.getValue("absent", Item.class).test();
        observer.assertNoValues();
        observer.assertError(NullPointerException.class);
    }

    @Test
    public void storedTextThatIsNotJsonForTheClassThrows() {
        // Stored as plain text, so reading it as Item makes Gson parse "not json" and throw.
        SimpleSharedPreferences.put("item", "not json");

        assertThrows(JsonSyntaxException.class, () -> SimpleSharedPreferences.getValue("item", Item.class));
    }

    @Test
    public void readingAnotherTypeThanWrittenThrowsClassCastException() {
        // Stored as an int; reading with a long default throws instead of converting the stored
        // type.
        SimpleSharedPreferences.put("number", 1);

        assertThrows(ClassCastException.class, () -> SimpleSharedPreferences.getValue("number", 0L));
    }

    @Test
    public void rxPutOfNullThrowsAtOnceAndStoresNothing() {
        // The (Object) cast picks the object overload; the exception comes from the call itself,
        // before any subscription, and nothing is stored.
        assertThrows(NullPointerException.class, () -> SimpleSharedPreferences.Rx.put("key", (Object) null));
        assertFalse(SimpleSharedPreferences.contains("key"));
    }
}
