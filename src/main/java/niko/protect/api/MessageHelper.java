/*
 * Throttles chat messages per player name: each send method delivers only if the player's last
 * delivery was at least the given number of seconds ago, then records the current second. All
 * methods share one static map as their state.
 */
package niko.protect.api;

import java.util.HashMap;
import java.util.List;

import org.bukkit.entity.Player;

public class MessageHelper {
    /**
     * Maps a player name to the epoch second of their last delivered message or batch. Entries are
     * never removed.
     */
    private static HashMap<String, Long> spamfilter = new HashMap<String, Long>();

    public static void sendMessage(String message, Player pl) {
        if (canSendNow(pl.getName(), 1)) {
            pl.sendMessage(message);
            sent(pl.getName());
        }
    }

    public static void sendMessage(String message, Player pl, long delay) {
        if (canSendNow(pl.getName(), delay)) {
            pl.sendMessage(message);
            sent(pl.getName());
        }
    }

    public static void sendMessages(List<String> messages, Player pl) {
        if (canSendNow(pl.getName(), 1)) {
            for (String message : messages) {
                pl.sendMessage(message);
            }
            // The whole list counts as one send, so a batch uses a single cooldown.
            sent(pl.getName());
        }
    }

    public static void sendMessages(List<String> messages, Player pl, long delay) {
        if (canSendNow(pl.getName(), delay)) {
            for (String message : messages) {
                pl.sendMessage(message);
            }
            sent(pl.getName());
        }
    }

    private static boolean canSendNow(String player, long delay) {
        // Example: last send at second 100 with delay 1 blocks while now is 100 and allows at 101.
        // A delay of 0 never blocks.
        if (spamfilter.containsKey(player) && spamfilter.get(player) + delay > getNow()) return false;
        else return true;
    }

    private static void sent(String player) {
        spamfilter.put(player, getNow());
    }

    // current time in seconds
    private static long getNow() {
        // Integer division truncates to whole seconds, so every delay is in seconds.
        return System.currentTimeMillis() / 1000;
    }

}
