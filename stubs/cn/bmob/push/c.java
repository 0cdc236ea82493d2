// Stand-in for the push SDK's constants: the broadcast action of a push message (a) and the
// extra that holds the message (d).
package cn.bmob.push;

public class c {
    public static final String a = "cn.bmob.push.action.MESSAGE";
    public static final String d = "msg";
}
