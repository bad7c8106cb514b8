/*
 * Message codes carried in Message.what; OnePlayerActivity's DelayThread posts NEXT_QUESTION or
 * WHOLE_SET_OVER, and its MessageHandler switches on those two.
 */
package com.gallavik.capitalquiz;

public class MessageInfo {
    public static final int TIMER_UPDATE     = 0x0001;
    public static final int NEXT_QUESTION    = 0x0002;
    public static final int START_MUSIC      = 0x0003;
    public static final int CLOSE_MUSIC      = 0x0004;
    public static final int QUESTION_DELAY   = 0x0005;
    public static final int ANSWER_DELAY     = 0x0006;
    public static final int WHOLE_SET_OVER   = 0x0007;
}
