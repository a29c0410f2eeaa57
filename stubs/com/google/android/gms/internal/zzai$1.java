// Stand-in for outside code or a service that can't be had here (see README, "Stand-ins").
package com.google.android.gms.internal;

/**
 * Stand-in for the marker type that the public constructors of the transforms in unnamed/ take
 * to pick their overload. It carries nothing.
 */
public class zzai$1 {
}
