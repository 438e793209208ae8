// Stand-in for the SMS billing service. It keeps the last item asked for and pays nothing: every
// SMS item stays unbought.
package yc.game.yxsgz;

public final class Billing {

    public static int lastIndex = -1;

    public static void sendSMS(int index) {
        lastIndex = index;
    }
}
