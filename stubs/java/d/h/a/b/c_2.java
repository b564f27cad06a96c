/*
 * Stand-in for the crash-report SDK's log level enum (d.h.a.b.c_2).
 */
package d.h.a.b;

public enum c_2 {
    a, b, c, d, e
}
