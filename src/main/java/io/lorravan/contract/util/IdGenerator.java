package io.lorravan.contract.util;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {

    private static SecureRandom random = new SecureRandom();
    /**
     * Table of 35 symbols, but generateShortCode only indexes the first 32 through 5-bit masks.
     */
    private static String[] base32Alphabet = new String[]{"F", "E", "H", "G", "I", "J", "K", "L", "N", "M", "P", "O", "Q", "R", "S", "T", "2", "1", "4", "3", "5", "7", "6", "9", "8", "A", "B", "C", "D", "V", "U", "W", "Y", "X", "Z"};
    public static AtomicInteger counter;

    static {
        // Starts the sequence at the current millisecond (0 to 999) so that restarts do not always
        // begin at the same value.
        int sequence = Calendar.getInstance().get(Calendar.MILLISECOND);
        counter = new AtomicInteger(sequence);
    }

    /**
     * Generate a random int value from the range <tt>[min, max]</tt>.
     *
     * @param min lower bound
     * @param max upper bound
     * @return a random int value between <tt>[min, max]</tt>.
     */
    public static int randomInRange(int min, int max) {
        // Result is between min and max inclusive; max must not be below min.
        return random.nextInt(max - min + 1) + min;
    }

    /**
     * get next sequence number.
     *
     * @return next sequence number
     */
    private synchronized static int nextSequence() {
        // Wraps once the counter passes 1024, so the sequence runs from 0 to 1025 before it
        // resets.
        if (counter.get() > 1024) {
            counter.set(0);
        }
        return counter.getAndIncrement();
    }

    /**
     * Generate an id which contains time information plus a random string.
     */
    public static String timestampId() {
        // Year, month, day and 24-hour time down to the second.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(new Date()) + randomShortString();
    }

    /**
     * Generate an id which uses current milliseconds plus a random mixed string.
     */
    public static String millisId() {
        return System.currentTimeMillis() + randomMixedString();
    }

    /**
     * Generate the time suffix: the last 9 digits of the current time in seconds
     */
    public static String timeSuffix() {
        // Last 9 digits of epoch seconds; this needs at least 9 digits, which the current clock
        // always has.
        String result = "" + Calendar.getInstance().getTimeInMillis() / 1000;
        return result.substring(result.length() - 9, result.length());
    }

    /**
     * Generate a random string
     */
    public static String randomShortString() {
        return RandomStrings.generate(4, false, true);
    }

    /**
     * Generate a random long number
     */
    public static long randomLong() {
        return Math.abs(random.nextLong());
    }

    /**
     * Generate a random mixed string of 12 characters
     */
    public static String randomMixedString() {
        return RandomStrings.generate(12, true, true);
    }

    /**
     * Generate a random UUID String format contains "-"
     */
    public static String randomUuid() {
        return java.util.UUID.randomUUID().toString();
    }

    /**
     * Generate a random UUID String format no "-"
     */
    public static String randomUuidCompact() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * Generate a short ID: 2^30 combinations
     */
    public static String generateShortCode() {
        // Keeps the low 30 bits of the time suffix, which 6 groups of 5 bits encode exactly.
        Long dateInteger = Long.valueOf(timeSuffix()) & 0x3fffffff;
        int byteValue;
        int baseLength = 6;
        String shortCode = "";
        for (int i = 0; i < baseLength; i++) {
            // Low 5 bits first, so the first character is the least significant part of the time.
            byteValue = (int) (dateInteger & 0x1f);
            shortCode += base32Alphabet[byteValue];
            dateInteger = dateInteger >> 5;
        }
        int sequence = nextSequence();
        // Two characters from the sequence's low 10 bits; 1024 and 1025 give the same characters
        // as 0 and 1.
        shortCode += base32Alphabet[sequence & 0x1f];
        shortCode += base32Alphabet[sequence >> 5 & 0x1f];
        return shortCode;
    }

    static Runnable generatorTaskA = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < 1000; i++) {
                IdGenerator.generateShortCode();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    static Runnable generatorTaskB = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < 1000; i++) {
                IdGenerator.generateShortCode();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Runs two threads that create codes concurrently to exercise the synchronized sequence.
     */
    public static void main(String[] args) {
        Thread threadA = new Thread(generatorTaskA);
        Thread threadB = new Thread(generatorTaskB);
        threadA.start();
        threadB.start();
        System.out.println(timestampId());
    }
}
