/*
 * Carries the settings for a batch of generated cards, such as counts, modes, affixes, custom
 * texts and flags. It also offers static generators of random letter, alphanumeric and digit
 * strings. Each generator builds prefix, then a random body of exactly length characters, then
 * suffix, drawing from one shared SecureRandom.
 */
package app.pdf;

import java.security.SecureRandom;

import app.model.CardRequest;

public final class RandomDateHelper {

    /**
     * A single generator shared by every instance and by all three static methods.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    public int modeCard = 0;
    public int modeUserName = 0;
    public int modePassword = -1;
    public final int countCard;
    public final String suffixString;
    public final String prefixString;
    public String pointMarket;
    public final CardRequest templeteDate;
    public String customTextOne;
    public String customTextTwo;
    public String customTextThree;
    public String customTextFour;
    public String customTextFive;
    public String customTextSix;
    /**
     * Stays -1 with the first and third constructors; only the second sets it.
     */
    public int modeFont = -1;
    /**
     * Only the third constructor sets this, and the others leave it false. randomUserName and
     * randomPassword are set only by the second constructor.
     */
    public boolean usePassword;
    public boolean randomUserName;
    public boolean randomPassword;

    public RandomDateHelper(
            int countCard,
            int modeCard,
            int modeUserName,
            int modePassword,
            String suffixString,
            String prefixString,
            String pointMarket,
            CardRequest templeteDate
    ) {
        this.countCard = countCard;
        this.modeCard = modeCard;
        this.modeUserName = modeUserName;
        this.modePassword = modePassword;
        this.suffixString = suffixString;
        this.prefixString = prefixString;
        this.pointMarket = pointMarket;
        this.templeteDate = templeteDate;
    }



    /**
     * Takes Boolean objects and unboxes them into primitive fields, so a null argument throws
     * NullPointerException. Callers must keep the order: modeFont sits between customTextFour and
     * customTextSix, and customTextSix comes before customTextFive. pointMarket stays null with
     * this constructor.
     */
    public RandomDateHelper(
            int countCard,
            int modeCard,
            int modeUserName,
            int modePassword,
            Boolean randomUserName,
            Boolean randomPassword,
            String suffixString,
            String prefixString,
            String customTextOne,
            String customTextTwo,
            String customTextThree,
            String customTextFour,
            int modeFont,
            String customTextSix,
            String customTextFive,
            CardRequest templeteDate) {
        this.countCard = countCard;
        this.modeCard = modeCard;
        this.modeUserName = modeUserName;
        this.modePassword = modePassword;
        this.randomUserName = randomUserName;
        this.randomPassword = randomPassword;
        this.suffixString = suffixString;
        this.prefixString = prefixString;
        this.customTextOne = customTextOne;
        this.customTextTwo = customTextTwo;
        this.customTextThree = customTextThree;
        this.customTextFour = customTextFour;
        this.modeFont = modeFont;
        this.customTextSix = customTextSix;
        this.customTextFive = customTextFive;
        this.templeteDate = templeteDate;

    }


    public RandomDateHelper(
            int countCard,
            int modeCard,
            int modeUserName,
            int modePassword,
            boolean usePassword,
            String suffixString,
            String prefixString,
            String pointMarket,
            CardRequest templeteDate
    ) {
        // Delegates every shared assignment to the first constructor, then adds usePassword; the
        // custom texts stay null and modeFont stays -1.
        this(countCard, modeCard, modeUserName, modePassword, suffixString, prefixString, pointMarket, templeteDate);
        this.usePassword = usePassword;

    }


    /**
     * يولّد أحرف إنجليزية (a-z) طولها length مع prefix و suffix
     */
    public static String randomLetters(int length, String prefix, String suffix) {
        // The capacity is length, so a negative length throws NegativeArraySizeException, while
        // zero yields just prefix plus suffix. Each letter is drawn uniformly from the 26.
        StringBuilder builder = new StringBuilder(length);
        StringBuilder x = new StringBuilder();
        for (int i = 0; i < length; i++) builder.append("abcdefghijklmnopqrstuvwxyz".charAt(RANDOM.nextInt(26)));
        // String concatenation turns a null prefix or suffix into the text "null"; the extra
        // builder only returns the joined text.
        return x.append(prefix + builder + suffix).toString();
    }

    /**
     * يولّد أحرف وأرقام (a-z0-9) طولها length مع prefix و suffix
     */
    public static String randomAlphanumeric(int length, String prefix, String suffix) {

        StringBuilder sb = new StringBuilder(length);
        StringBuilder x = new StringBuilder();
        String charset = "0123456789abcdefghijklmnopqrstuvwxyz";
        // Each position is drawn uniformly from 36 characters, ten digits then 26 letters, so any
        // one character has a 1/36 chance.
        for (int i = 0; i < length; i++) sb.append(charset.charAt(RANDOM.nextInt(charset.length())));

        return x.append(prefix + sb + suffix).toString();
    }

    /**
     * يولّد أرقام فقط (0-9) طولها length مع prefix و suffix
     */
    public static String randomDigits(int length, String prefix, String suffix) {

        StringBuilder sb = new StringBuilder(length);
        StringBuilder x = new StringBuilder();
        String digits = "0123456789";
        // For example, randomDigits(4, "A", "Z") returns A, then four random digits, then Z, such
        // as "A0371Z".
        for (int i = 0; i < length; i++) sb.append(digits.charAt(RANDOM.nextInt(10)));
        x.append(prefix + sb + suffix);
        return x.toString();
    }


    /**
     * Omits the custom texts, the flags and modeFont, and prints profileName as the fixed text
     * 'null'.
     */
    @Override
    public final String toString() {
        return "RandomDateHepler{" +
                "countCard=" + countCard +
                ", modeCard=" + modeCard +
                ", modeUserName=" + modeUserName +
                ", modePassword=" + modePassword +
                ", profileName='null'" +
                ", sufixString='" + suffixString + '\'' +
                ", prefixString='" + prefixString + '\'' +
                ", pointMarket='" + pointMarket + '\'' +
                ", templeteDate=" + templeteDate +
                '}';
    }
}
