/*
 * Checks that describe gives class, method, line and " :: message", and with no trace gives the
 * unknown-class text with line -1 and no suffix for an empty message.
 */
package com.unity3d.ads.diagnostics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StackLocationTest {

    @Test
    public void describesTheTraceAndMessageOrTheUnknownPlace() {
        StackTraceElement trace = new StackTraceElement("Foo", "bar", "Foo.java", 12);
        assertEquals("Foo.bar() (line:12) :: boom", new StackLocation(null, "boom", trace).describe());
        assertEquals("UnknownClass.unknownMethod() (line:-1)", new StackLocation(null, "", null).describe());
    }
}
