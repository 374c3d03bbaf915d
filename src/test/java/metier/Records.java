package metier;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Builds fixed-width records of the declaration files for the tests. */
public final class Records {

    /**
     * MF fills offsets 2 to 13 and YEAR offsets 14 to 17 in the annexe records.
     */
    public static final String MF = "1234567RM000";
    public static final String YEAR = "2024";

    /** The 48 detail type codes of the summary file, in record order. */
    static final String CODES = "010170300021022023024027030400040260060071072073074241242091092093094"
            + "100110121122123132133134135140150160270271200500191192051052220250251280290";

    private Records() {
    }

    /** The record with each value put at the offset that precedes it. */
    public static String put(String record, Object... at) {
        StringBuilder b = new StringBuilder(record);
        for (int k = 0; k < at.length; k += 2) {
            String value = at[k + 1].toString();
            // Arguments are offset/value pairs. Each value overwrites exactly its own length, so a
            // value that fits keeps the record length; put("0000", 1, "ab") gives "0ab0".
            b.replace((Integer) at[k], (Integer) at[k] + value.length(), value);
        }
        return b.toString();
    }

    /** A line of n characters, zeros where no field is given. */
    public static String line(int n, Object... at) {
        return put("0".repeat(n), at);
    }

    /** A valid header (EN) of annexe n. */
    public static String header(int n, Object... at) {
        return put(line(399, 0, "E" + n, 2, MF, 14, YEAR, 18, "An" + n), at);
    }

    /** A valid beneficiary record (LN) of annexe n. */
    public static String beneficiary(int n, Object... at) {
        // The id type at 24 is 3 for annexe 4, the only annexe where 2 is refused. The identifier
        // follows at 25.
        String record = line(399, 0, "L" + n, 2, MF, 14, YEAR, 24, n == 4 ? "3" : "2", 25, "0000001234567");
        if (n == 1)
            record = put(record, 238, "1", 241, "01012024", 249, "31122024");
        if (n == 7)
            record = put(record, 238, "01");
        return put(record, at);
    }

    /** A valid trailer (TN) of annexe n. */
    public static String trailer(int n, Object... at) {
        return put(line(399, 0, "T" + n, 2, MF, 14, YEAR), at);
    }

    /** A valid summary file: header, the 48 detail records and the trailer. */
    public static List<String> recap() {
        List<String> lines = new ArrayList<>();
        // 3 + 12 + 4 + 7 + 12 gives 38 characters, the same width as the detail lines.
        lines.add("000" + MF + YEAR + "1000000" + " ".repeat(12));
        for (int k = 0; k < 48; k++)
            lines.add(line(38, 0, CODES.substring(3 * k, 3 * k + 3)));
        // The trailer code 999 brings the file to the 50 records required.
        lines.add(line(38, 0, "999"));
        return lines;
    }

    /** A valid annexe n file: header, two beneficiaries and trailer. */
    public static List<String> annexe(int n) {
        return new ArrayList<>(List.of(header(n), beneficiary(n), beneficiary(n), trailer(n)));
    }

    public static String write(Path dir, String name, List<String> lines) throws IOException {
        // Overwrites any existing file and returns its path as a string.
        return Files.write(dir.resolve(name), lines).toString();
    }
}
