// Stand-in for the type that StackLocation holds as the origin of a diagnostic; StackLocation
// calls none of its members.
package com.unity3d.ads.diagnostics;

class Origin {
}
