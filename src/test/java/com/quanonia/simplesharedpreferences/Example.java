package com.quanonia.simplesharedpreferences;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * What an app does with the library, with Robolectric's Application as the app. Run it with
 * mvn -q test -Dtest=Example; it prints what it read back and checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    static class User {
        String name;
        int age;
        List<String> roles;
    }

    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        // With no file name, this keeps whatever file an earlier initialize in the process chose,
        // and otherwise opens the default file.
        SimpleSharedPreferences.initialize(context);

        SimpleSharedPreferences.put("launches", 3);
        System.out.println("launches: " + SimpleSharedPreferences.getValue("launches", 0));

        User user = new User();
        user.name = "Ada";
        user.age = 36;
        user.roles = Arrays.asList("admin", "editor");
        SimpleSharedPreferences.put("user", user);
        // User has no equals, so the result is checked by printing its fields. The object comes
        // back as a new instance built from the stored JSON.
        User read = SimpleSharedPreferences.getValue("user", User.class);
        System.out.println("user: " + read.name + ", " + read.age + ", " + read.roles);

        // The value is read when subscribed, not when the Observable is built.
        SimpleSharedPreferences.Rx.getValue("launches", 0)
                .subscribe(launches -> System.out.println("launches (Rx): " + launches));
    }
}
