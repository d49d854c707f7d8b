// Stand-in for the Mintegral SDK: a frame of native ads (the adapter only logs them).
package com.mbridge.msdk.out;

public class Frame {
}
