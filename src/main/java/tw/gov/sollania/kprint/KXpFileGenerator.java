/*
 * Builds a printer command file: escape sequences for text, lines and barcodes are composed as
 * strings and written as UTF-8 to the file given to the constructor, which first writes a page
 * setup with the default font and both gaps. Each append or draw call stores its command under a
 * {row, column} cell derived from its position and a character cell size. printOutOnePage writes
 * the stored commands ordered by row then column, ends the page with a form feed and drops the
 * items not marked permanent, so permanent items repeat on every later page until reset. close
 * must be the last call, to flush the writer.
 */
package tw.gov.sollania.kprint;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import tw.gov.sollania.common.util.StrUtil;

/**
 * To Generate the Printer Command File
 * 
 */
public class KXpFileGenerator {
    private static Log log = LogFactory.getLog(KXpFileGenerator.class); 

    /**
     * Both gaps are 4 unless the settings override them; they go into every gap command and also
     * widen the cell used to derive an item's row and column.
     */
    private int DEFAULT_H_GAP = 4;
    private int DEFAULT_V_GAP = 4;

    /**
     * With the gaps, this sizes the cell for every item except those placed through the fontSize
     * overload of append.
     */
    private final int DEFAULT_FONT_SIZE = 40;
    /**
     * Only returned by getDefaultLargeFontSize; text placed with isLarge still uses
     * DEFAULT_FONT_SIZE when its cell is computed.
     */
    private final int LARGE_FONT_SIZE = 56;
    /**
     * The setup font code, written by the constructor and written again after each large text so
     * that later items print in it.
     */
    private final String DEFAULT_FONT_CODE = "z0";
    private final String LARGE_FONT_CODE = "z4";

    /**
     * Holds the keys of items that survive printOutOnePage. The int[] keys compare by identity, so
     * this set must hold the very arrays stored in printingData. Two items in the same cell also
     * stay separate entries rather than replacing each other.
     */
    private HashSet immutableData = null;
    /**
     * Pending commands by {row, column} key, filled by the append and draw methods and emptied of
     * non-permanent entries by printOutOnePage.
     */
    private HashMap printingData = null;
    private PrintWriter out;

    /**
     * Reads the gaps, creates both item stores, opens the file and writes the page setup. setting
     * must not be null and its gap values must be Strings; they are parsed before the try block,
     * so a non-numeric value escapes as NumberFormatException rather than KpException.
     */
    public KXpFileGenerator(Map setting, File outputFile) throws KpException {
        String tmp = null;
        // A missing or blank value keeps the default of 4.
        if ((tmp = (String) setting.get("horizontal.gap")) != null
                && !tmp.trim().equals(""))
            this.DEFAULT_H_GAP = Integer.parseInt(tmp);
        if ((tmp = (String) setting.get("vertical.gap")) != null
                && !tmp.trim().equals(""))
            this.DEFAULT_V_GAP = Integer.parseInt(tmp);
        
        this.immutableData = new HashSet();
        this.printingData = new HashMap();

        try {
            // Any failure while opening the file is wrapped in KpException, and then no writer
            // exists.
            this.out = new PrintWriter(new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(outputFile),
                            "UTF-8")));
            
            // page setup: scaling, default font, horizontal and vertical gap
            out.print((char) 0x1B);out.print("\\8");
            out.print((char) 0x1B);out.print(DEFAULT_FONT_CODE);
            out.print((char) 0x1B);out.print("j0");
            // Each number in this class goes through StrUtil.alignRight with width 4 and fill '0'
            // before it is written.
            out.print(StrUtil.alignRight(String.valueOf(this.DEFAULT_H_GAP), 4, '0'));
            out.print((char) 0x1B);out.print("j1");
            out.print(StrUtil.alignRight(String.valueOf(this.DEFAULT_V_GAP), 4, '0'));

        } catch (Exception e) {
            throw new KpException(e);
        }
    }
    /**
     * Returns the gap after the settings are applied; with getDefaultFontSize, a caller can
     * predict the cell an item lands in.
     */
    public int getHorizontalGap() {
        return this.DEFAULT_H_GAP;
    }
    public int getVerticalGap() {
        return this.DEFAULT_V_GAP;
    }
    public int getDefaultFontSize() {
        return DEFAULT_FONT_SIZE;
    }
    public int getDefaultLargeFontSize() {
        return LARGE_FONT_SIZE;
    }
    /**
     * Must be the last call: commands are buffered and may not reach the file until this flush.
     */
    public void close() {
        this.out.flush();
        this.out.close();
    }
    /**
     * Drops every stored item, permanent ones included, and writes nothing to the file.
     */
    public void reset() {
        this.immutableData = new HashSet();
        this.printingData = new HashMap();
    }
    /**
     * 
     * @param left
     * @param top
     * @param text
     * @param permanent
     *            -- if true, then this text will be retained for the next
     *            printing
     * @param isLarge
     *            -- if true, then use large font, otherwise default font size
     *            (middle). if you want to use your own font size, use below
     *            append method.
     */
    public void append(int left, int top, String text, boolean permanent,
            boolean isLarge) {
        StringBuffer sb = new StringBuffer();
        // Large text is positioned and printed in LARGE_FONT_CODE. It is then followed by the
        // setup font and both gap commands again, so the next item starts from the page setup. The
        // plain branch only positions the text and relies on that setup.
        if (isLarge){
            sb.append((char) 0x1B).append("b").append(
                    StrUtil.alignRight(String.valueOf(left), 4, '0')).append(
                    StrUtil.alignRight(String.valueOf(top), 4, '0'));
            sb.append((char) 0x1B).append(LARGE_FONT_CODE).append(text);
            
            // reset
            sb.append((char) 0x1B).append(DEFAULT_FONT_CODE);
            sb.append((char) 0x1B).append("j0");
            sb.append(StrUtil.alignRight(String.valueOf(this.DEFAULT_H_GAP), 4, '0'));
            sb.append((char) 0x1B).append("j1");
            sb.append(StrUtil.alignRight(String.valueOf(this.DEFAULT_V_GAP), 4, '0'));
        }
        else
            sb.append((char) 0x1B).append("b").append(
                    StrUtil.alignRight(String.valueOf(left), 4, '0')).append(
                    StrUtil.alignRight(String.valueOf(top), 4, '0')).append(text);
        
        // Integer division: with gaps of 4 a column is 40 + 8 = 48 wide, so left 100 gives 101 /
        // 48 = 2, plus 1, column 3. A row is 40 + 4 = 44 high, so top 100 also gives row 3.
        // Positions from 0 up land in row and column 1 or higher.
        int x = (int) Math.ceil((left + 1) / (DEFAULT_FONT_SIZE + this.DEFAULT_H_GAP * 2)) + 1;
        int y = (int) Math.ceil((top + 1) / (DEFAULT_FONT_SIZE + this.DEFAULT_V_GAP)) + 1;
        // Row comes first so that the sort in printOutOnePage orders by row, then by column.
        int[] coordinate = new int[] { y, x };

        // A new array on each call, so this never replaces an earlier entry, even in the same
        // cell.
        printingData.put(coordinate, sb.toString());
        // Permanence is recorded with the same array object, which is what printOutOnePage looks
        // up.
        if (permanent)
            this.immutableData.add(coordinate);
    }

    public void append(int left, int top, String text, boolean permanent,
            int fontSize) {
        // Picks the font through getFontSizeCode and uses fontSize, not the default size, for the
        // cell. The same position can therefore fall into another row: top 100 with fontSize 80
        // and gap 4 gives 101 / 84 = 1, row 2, where the other overload gives row 3. fontSize plus
        // twice the horizontal gap, or plus the vertical gap, must not be zero, or the division
        // throws ArithmeticException.
        StringBuffer sb = new StringBuffer();
        sb.append((char) 0x1B).append("b").append(
                StrUtil.alignRight(String.valueOf(left), 4, '0')).append(
                StrUtil.alignRight(String.valueOf(top), 4, '0')).append(
                this.getFontSizeCode(fontSize)).append(text);
        sb.append((char) 0x1B).append("X");

        int x = (int) Math.ceil((left + 1)
                / (fontSize + this.DEFAULT_H_GAP * 2)) + 1;
        int y = (int) Math.ceil((top + 1) / (fontSize + this.DEFAULT_V_GAP)) + 1;

        int[] coordinate = new int[] { y, x };

        this.printingData.put(coordinate, sb.toString());
        if (permanent)
            this.immutableData.add(coordinate);
    }

    /**
     * 
     * @param startLeft
     * @param startTop
     * @param endLeft
     * @param endTop
     * @param permanent
     * @param thickness
     *            -- if true, then use thick line.
     */
    public void drawLine(int startLeft, int startTop, int endLeft, int endTop,
            boolean permanent, boolean thickness) {
        // Line command: ESC <, a two-character style picked by thickness, then start left, start
        // top, end left and end top. Only the start point decides the cell, so the line prints
        // with the row its start lies in, whatever its end.
        StringBuffer sb = new StringBuffer();
        sb.append((char) 0x1B).append("<").append(thickness ? "05" : "02")
                .append(StrUtil.alignRight(String.valueOf(startLeft), 4, '0'))
                .append(StrUtil.alignRight(String.valueOf(startTop), 4, '0'))
                .append(StrUtil.alignRight(String.valueOf(endLeft), 4, '0'))
                .append(StrUtil.alignRight(String.valueOf(endTop), 4, '0'));

        int x = (int) Math.ceil((startLeft + 1)
                / (DEFAULT_FONT_SIZE + this.DEFAULT_H_GAP * 2)) + 1;
        int y = (int) Math.ceil((startTop + 1) / (DEFAULT_FONT_SIZE + this.DEFAULT_V_GAP)) + 1;

        int[] coordinate = new int[] { y, x };

        this.printingData.put(coordinate, sb.toString());
        if (permanent)
            this.immutableData.add(coordinate);
    }

    /**
     * 
     * @param startLeft
     * @param startTop
     * @param endLeft
     * @param endTop
     * @param permanent
     * @param thickness
     *            -- if true, then use thick line.
     */
    public void drawDashedLine(int startLeft, int startTop, int endLeft,
            int endTop, boolean permanent, boolean thickness) {
        StringBuffer sb = new StringBuffer();
        // Same layout as drawLine, with the style pair "15"/"12" in place of "05"/"02"; the start
        // point again decides the cell.
        sb.append((char) 0x1B).append("<").append(thickness ? "15" : "12")
                .append(StrUtil.alignRight(String.valueOf(startLeft), 4, '0'))
                .append(StrUtil.alignRight(String.valueOf(startTop), 4, '0'))
                .append(StrUtil.alignRight(String.valueOf(endLeft), 4, '0'))
                .append(StrUtil.alignRight(String.valueOf(endTop), 4, '0'));
        
        int x = (int) Math.ceil((startLeft + 1)
                / (DEFAULT_FONT_SIZE + this.DEFAULT_H_GAP * 2)) + 1;
        int y = (int) Math.ceil((startTop + 1) / (DEFAULT_FONT_SIZE + this.DEFAULT_V_GAP)) + 1;
        
        int[] coordinate = new int[] { y, x };

        this.printingData.put(coordinate, sb.toString());
        if (permanent)
            this.immutableData.add(coordinate);
    }

    /**
     * Print out 3 of 9 barcode
     * 
     * @param left
     * @param top
     * @param code
     *            -- can contain alphabetic letters and digits
     * @param permanent
     */
    public void drawBarCode(int left, int top, String code, boolean permanent) {
        // Uses type "39", so the code is framed by asterisks in the command.
        drawBarCode("39", left, top, code, permanent);
    }

    /**
     * Print out barcode
     * 
     * @param type
     *            -- 25 for 2 of 5, 39 for 3 of 9
     * @param left
     * @param top
     * @param code
     *            -- can contain alphabetic letters and digits if 3 of 9, can
     *            only contain digits if 2 of 5
     * @param permanent
     */
    public void drawBarCode(String type, int left, int top, String code,
            boolean permanent) {
        StringBuffer sb = new StringBuffer();
        sb.append((char) 0x1B).append("b").append(
                StrUtil.alignRight(String.valueOf(left), 4, '0')).append(
                StrUtil.alignRight(String.valueOf(top), 4, '0'));
        // Only "25" and "39" add a barcode command; any other type, null included, stores just the
        // position command.
        if ("25".equals(type))
            sb.append((char) 0x1B).append("PB").append(code).append("z");
        else if ("39".equals(type))
            sb.append((char) 0x1B).append("PC*").append(code).append("*");

        // The cell uses the default font size, as for plain text.
        int x = (int) Math.ceil((left + 1)
                / (DEFAULT_FONT_SIZE + this.DEFAULT_H_GAP * 2)) + 1;
        int y = (int) Math.ceil((top + 1) / (DEFAULT_FONT_SIZE + this.DEFAULT_V_GAP)) + 1;

        int[] coordinate = new int[] { y, x };

        this.printingData.put(coordinate, sb.toString());
        if (permanent)
            this.immutableData.add(coordinate);
    }
    /**
     * Writes every stored item row by row, then a form feed, then removes the non-permanent items.
     * With no item stored, only the form feed is written.
     */
    public void printOutOnePage() {

        // Keys are copied to an array first because entries are removed from printingData inside
        // the loop; removing them while iterating the key set itself would throw
        // ConcurrentModificationException.
        Object[] keysArray = this.printingData.keySet().toArray();
        // Keys in the same cell compare equal, and because sorting an Object array is stable they
        // keep their HashMap order, which cannot be predicted.
        Arrays.sort(keysArray, new Comparator() {
            public boolean equals(Object arg0) {
                return super.equals(arg0);
            }
            public int compare(Object arg0, Object arg1) {
                int[] coordinate1 = (int[]) arg0;
                int[] coordinate2 = (int[]) arg1;
                if (coordinate1[0] > coordinate2[0])
                    return 1;
                else if (coordinate1[0] < coordinate2[0])
                    return -1;
                else if (coordinate1[1] > coordinate2[1])
                    return 1;
                else if (coordinate1[1] < coordinate2[1])
                    return -1;
                else
                    return 0;
            }
        });

        // After the sort, the last key has the largest row, so rows 1 through maxLines are
        // visited. For keys in rows 2 and 5, maxLines is 5, and rows 1, 3 and 4 write nothing
        // because sb stays empty.
        int maxLines = keysArray.length == 0 ? 0 : ((int[]) keysArray[keysArray.length - 1])[0];

        for (int i = 0; i < maxLines; i++) {
            StringBuffer sb = new StringBuffer();
            // Each row pass scans the whole array, so the work grows with rows times items.
            // Matched slots are set to null so later passes skip them.
            for (int j = 0, keylen = keysArray.length; j < keylen; j++) {
                if (keysArray[j] != null) {
                    int[] coor = (int[]) keysArray[j];
                    if (coor[0] == i + 1) {
                        // Commands in a row are joined in column order and written as one string;
                        // no newline is written between rows.
                        sb
                                .append((String) this.printingData
                                        .get(coor));
                        // Permanent items stay in printingData, so the next call prints them again
                        // at the same place.
                        if (!this.immutableData.contains(coor))
                            this.printingData.remove(coor);
                        keysArray[j] = null;
                    }
                }
            }
            if (sb.length() != 0)
                out.print(sb);
        }

        // Nothing is flushed here; the page stays in the writer's buffer until it fills or close
        // runs.
        out.print('\f');
    }

    // selects the font and scaling codes for the given size; the horizontal
    // gap is divided by the scaling factor when the text is scaled up
    private String getFontSizeCode(int size) {
        StringBuffer sb = new StringBuffer();
        // Bands are checked in ascending order, so the first limit above size wins. Sizes below 32
        // use z3 with the full gap and sizes 40 to 47 use the setup code z0. From 72 up, each band
        // adds an ESC 6 command whose repeated digit equals the divisor applied to the gap. For
        // size 100, the band below 112 gives z2, 622 and a gap of 4 / 2 = 2.
        if (size < 32) {
            sb.append((char) 0x1B).append("z3").append((char) 0x1B).append("j0")
            .append(StrUtil.alignRight(String.valueOf(this.DEFAULT_H_GAP), 4, '0'));
        }        
        else if (size < 40) {
            sb.append((char) 0x1B).append("z1").append((char) 0x1B).append("j0")
            .append(StrUtil.alignRight(String.valueOf(this.DEFAULT_H_GAP), 4, '0'));
        }
        else if (size < 48) {
            sb.append((char) 0x1B).append("z0").append((char) 0x1B).append("j0")
            .append(StrUtil.alignRight(String.valueOf(this.DEFAULT_H_GAP), 4, '0'));
        }
        else if (size < 56) {
            sb.append((char) 0x1B).append("z2").append((char) 0x1B).append("j0")
            .append(StrUtil.alignRight(String.valueOf(this.DEFAULT_H_GAP), 4, '0'));
        }
        else if (size < 64) {
            sb.append((char) 0x1B).append("z4").append((char) 0x1B).append("j0")
            .append(StrUtil.alignRight(String.valueOf(this.DEFAULT_H_GAP), 4, '0'));
        }
        else if (size < 72) {
            sb.append((char) 0x1B).append("z5").append((char) 0x1B).append("j0")
            .append(StrUtil.alignRight(String.valueOf(this.DEFAULT_H_GAP), 4, '0'));
        }
        else if (size < 80) {
            // The gap is divided as an int before Math.ceil, so a gap of 4 divided by 3 writes 1,
            // and divided by 5 or more writes 0.
            sb.append((char) 0x1B).append("z3").append((char) 0x1B).append("633")
            .append((char) 0x1B).append("j0").append(StrUtil.alignRight(String
                    .valueOf((int) Math.ceil(this.DEFAULT_H_GAP/3)), 4, '0'));
        }
        else if (size < 96) {
        	sb.append((char) 0x1B).append("z0").append((char) 0x1B).append("622")
            .append((char) 0x1B).append("j0").append(StrUtil.alignRight(String
                    .valueOf((int) Math.ceil(this.DEFAULT_H_GAP/2)), 4, '0'));
        }
        else if (size < 112) {
            sb.append((char) 0x1B).append("z2").append((char) 0x1B).append("622")
            .append((char) 0x1B).append("j0").append(StrUtil.alignRight(String
                    .valueOf((int) Math.ceil(this.DEFAULT_H_GAP/2)), 4, '0'));
        }
        else if (size < 120) {
            sb.append((char) 0x1B).append("z4").append((char) 0x1B).append("622")
            .append((char) 0x1B).append("j0").append(StrUtil.alignRight(String
                    .valueOf((int) Math.ceil(this.DEFAULT_H_GAP/2)), 4, '0'));
        }
        else if (size < 128) {
            sb.append((char) 0x1B).append("z0").append((char) 0x1B).append("633")
            .append((char) 0x1B).append("j0").append(StrUtil.alignRight(String
                    .valueOf((int) Math.ceil(this.DEFAULT_H_GAP/3)), 4, '0'));
        }
        else if (size < 144) {
            sb.append((char) 0x1B).append("z5").append((char) 0x1B).append("622")
            .append((char) 0x1B).append("j0").append(StrUtil.alignRight(String
                    .valueOf((int) Math.ceil(this.DEFAULT_H_GAP/2)), 4, '0'));
        }
        else if (size < 160) {
        	 sb.append((char) 0x1B).append("z2").append((char) 0x1B).append("633")
            .append((char) 0x1B).append("j0").append(StrUtil.alignRight(String
                    .valueOf((int) Math.ceil(this.DEFAULT_H_GAP/3)), 4, '0'));
        }
        else if (size < 168) {
            sb.append((char) 0x1B).append("z0").append((char) 0x1B).append("644")
            .append((char) 0x1B).append("j0").append(StrUtil.alignRight(String
                    .valueOf((int) Math.ceil(this.DEFAULT_H_GAP/4)), 4, '0'));
        }
        else if (size < 192) {
            sb.append((char) 0x1B).append("z4").append((char) 0x1B).append("633")
            .append((char) 0x1B).append("j0").append(StrUtil.alignRight(String
                    .valueOf((int) Math.ceil(this.DEFAULT_H_GAP/3)), 4, '0'));
        }
        else if (size < 200) {
            sb.append((char) 0x1B).append("z5").append((char) 0x1B).append("633")
            .append((char) 0x1B).append("j0").append(StrUtil.alignRight(String
                    .valueOf((int) Math.ceil(this.DEFAULT_H_GAP/3)), 4, '0'));
        }
        else if (size < 224) {
            sb.append((char) 0x1B).append("z0").append((char) 0x1B).append("655")
            .append((char) 0x1B).append("j0").append(StrUtil.alignRight(String
                    .valueOf((int) Math.ceil(this.DEFAULT_H_GAP/5)), 4, '0'));
        }
        else if (size < 256) {
            sb.append((char) 0x1B).append("z4").append((char) 0x1B).append("644")
            .append((char) 0x1B).append("j0").append(StrUtil.alignRight(String
                    .valueOf((int) Math.ceil(this.DEFAULT_H_GAP/4)), 4, '0'));
        }
        else if (size < 280) {
            sb.append((char) 0x1B).append("z5").append((char) 0x1B).append("644")
            .append((char) 0x1B).append("j0").append(StrUtil.alignRight(String
                    .valueOf((int) Math.ceil(this.DEFAULT_H_GAP/4)), 4, '0'));
        }
        else if (size < 288) {
        	sb.append((char) 0x1B).append("z4").append((char) 0x1B).append("655")
            .append((char) 0x1B).append("j0").append(StrUtil.alignRight(String
                    .valueOf((int) Math.ceil(this.DEFAULT_H_GAP/5)), 4, '0'));
        }
        else if (size < 320) {
            sb.append((char) 0x1B).append("z2").append((char) 0x1B).append("666")
            .append((char) 0x1B).append("j0").append(StrUtil.alignRight(String
                    .valueOf((int) Math.ceil(this.DEFAULT_H_GAP/6)), 4, '0'));
        }
        else if (size < 336) {
            sb.append((char) 0x1B).append("z5").append((char) 0x1B).append("655")
            .append((char) 0x1B).append("j0").append(StrUtil.alignRight(String
                    .valueOf((int) Math.ceil(this.DEFAULT_H_GAP/5)), 4, '0'));
        }
        else if (size < 384) {
            sb.append((char) 0x1B).append("z4").append((char) 0x1B).append("666")
            .append((char) 0x1B).append("j0").append(StrUtil.alignRight(String
                    .valueOf((int) Math.ceil(this.DEFAULT_H_GAP/6)), 4, '0'));
        }
        else if (size < 392) {
            sb.append((char) 0x1B).append("z5").append((char) 0x1B).append("666")
            .append((char) 0x1B).append("j0").append(StrUtil.alignRight(String
                    .valueOf((int) Math.ceil(this.DEFAULT_H_GAP/6)), 4, '0'));
        }
        else if (size < 448) {
        	sb.append((char) 0x1B).append("z4").append((char) 0x1B).append("677")
            .append((char) 0x1B).append("j0").append(StrUtil.alignRight(String
                    .valueOf((int) Math.ceil(this.DEFAULT_H_GAP/7)), 4, '0'));
        }
        else if (size < 512) {
            sb.append((char) 0x1B).append("z5").append((char) 0x1B).append("677")
            .append((char) 0x1B).append("j0").append(StrUtil.alignRight(String
                    .valueOf((int) Math.ceil(this.DEFAULT_H_GAP/7)), 4, '0'));
        }
        else{
        	// Covers 512 and every larger size; with the default gap, 4 / 8 writes 0.
        	sb.append((char) 0x1B).append("z5").append((char) 0x1B).append("688")
            .append((char) 0x1B).append("j0").append(StrUtil.alignRight(String
                    .valueOf((int) Math.ceil(this.DEFAULT_H_GAP/8)), 4, '0'));
        }
        // The vertical gap is never scaled; every band ends with the unchanged setting.
        sb.append((char) 0x1B).append("j1").append(StrUtil.alignRight(String
                        .valueOf(this.DEFAULT_V_GAP), 4, '0'));

        return sb.toString();
    }
}
