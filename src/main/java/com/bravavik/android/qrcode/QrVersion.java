/*
 * Holds a fixed table of the forty QR code versions and their error-correction block layouts,
 * built once into VERSIONS when the class initializes. getVersionForNumber maps a version number
 * from 1 to 40 onto that table. getEcBlocksForLevel picks one of a version's EcBlocks by the
 * ErrorCorrectionLevel's ordinal. The constructor precomputes totalCodewords from the first
 * EcBlocks. Each EcBlocks groups EcBlock entries, each a count of blocks with the same number of
 * data codewords, under one shared numBlocks value.
 */
package com.bravavik.android.qrcode;

/**
 * Fields are final, but the arrays they refer to are the ones passed in, so the EcBlocks given to
 * the constructor are the same objects later returned by getEcBlocksForLevel.
 */
public final class QrVersion {

    /**
     * Filled during class initialization by buildVersions, which lists versions 1 through 40 in
     * ascending order. getVersionForNumber depends on that order by reading index versionNumber −
     * 1, so inserting or reordering rows would make it return the wrong version.
     */
    public static final QrVersion[] VERSIONS = buildVersions();

    /**
     * The version number as passed to the constructor; getDimension and toString are derived from
     * it.
     */
    public final int versionNumber;

    /**
     * One EcBlocks per error-correction level, indexed by ErrorCorrectionLevel ordinal: 0 for L, 1
     * for M, 2 for Q, 3 for H. A version built with fewer than four entries throws
     * ArrayIndexOutOfBoundsException from getEcBlocksForLevel for the missing levels.
     */
    public final EcBlocks[] ecBlocks;

    /**
     * Cached by the constructor from the first EcBlocks alone. For version 1 that is 1 × (19 + 7)
     * = 26; for version 40 it is 19 × (118 + 30) + 6 × (119 + 30) = 2812 + 894 = 3706.
     */
    public final int totalCodewords;

    /**
     * Needs at least one EcBlocks, because ecBlocks[0] is read unconditionally; an empty varargs
     * call throws ArrayIndexOutOfBoundsException. The array is stored as given, not copied.
     */
    public QrVersion(
            int versionNumber,
            int[] alignmentPatternCenters,
            EcBlocks... ecBlocks) {
        this.versionNumber = versionNumber;
        this.ecBlocks = ecBlocks;
        int total = 0;
        // The first EcBlocks' numBlocks value is used as a per-block addend: it is added to the
        // data codewords of every block in the loop below, not used as a block count.
        int ecCodewords = ecBlocks[0].getNumBlocks();
        EcBlock[] ecbArray = ecBlocks[0].getEcbs();
        // Each EcBlock adds count blocks of (dataCodewords + addend). Version 10 gives 2 × (68 +
        // 18) + 2 × (69 + 18) = 172 + 174 = 346. For version 5 every level in the table sums to
        // 134, so reading only the first EcBlocks gives the same total any other level would for
        // that version.
        for (EcBlock ecBlock : ecbArray) {
            total += ecBlock.getCount() * (ecBlock.getDataCodewords() + ecCodewords);
        }
        this.totalCodewords = total;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    /**
     * Side length grows by 4 per version from 21: version 1 gives 17 + 4 = 21 and version 40 gives
     * 17 + 160 = 177. There is no range check here; it uses whatever number the constructor
     * received.
     */
    public int getDimension() {
        return 17 + 4 * versionNumber;
    }

    /**
     * Depends on ecBlocks following the enum's declaration order L, M, Q, H. Q has ordinal 2, so
     * version 1 returns EcBlocks(13, EcBlock(1, 13)). A null level throws NullPointerException
     * from ordinal().
     */
    public EcBlocks getEcBlocksForLevel(ErrorCorrectionLevel ecLevel) {
        return ecBlocks[ecLevel.ordinal()];
    }

    public static QrVersion getVersionForNumber(int versionNumber) {
        // Accepts only 1 through 40; 0, negatives and anything above 40 throw
        // IllegalArgumentException, with no message, before any array access.
        if (versionNumber <= 0 || versionNumber > 40) {
            throw new IllegalArgumentException();
        }
        // Version 7 sits at index 6; the shared table entry is returned, so every caller asking
        // for the same number gets the same object.
        return VERSIONS[versionNumber - 1];
    }

    /**
     * Creates a new array of forty new QrVersion objects on every call. VERSIONS holds the array
     * made at class initialization, so calling this again yields objects with the same contents
     * that are distinct from the table entries.
     */
    public static QrVersion[] buildVersions() {
        // Each row passes the version number, its alignment-centre list and four EcBlocks in L, M,
        // Q, H order. Alignment lists are empty for version 1 and grow from two entries (versions
        // 2–6) to seven (35–40). Each list starts at 6 and ends at the dimension minus 7, e.g. 25
        // − 7 = 18 for version 2 and 177 − 7 = 170 for version 40. An EcBlocks with two EcBlock
        // entries describes two groups of blocks, such as version 5 level Q: two blocks of 15 data
        // codewords and two of 16.
        return new QrVersion[]{
                new QrVersion(1, new int[]{},
                        new EcBlocks(7, new EcBlock(1, 19)),
                        new EcBlocks(10, new EcBlock(1, 16)),
                        new EcBlocks(13, new EcBlock(1, 13)),
                        new EcBlocks(17, new EcBlock(1, 9))),
                new QrVersion(2, new int[]{6, 18},
                        new EcBlocks(10, new EcBlock(1, 34)),
                        new EcBlocks(16, new EcBlock(1, 28)),
                        new EcBlocks(22, new EcBlock(1, 22)),
                        new EcBlocks(28, new EcBlock(1, 16))),
                new QrVersion(3, new int[]{6, 22},
                        new EcBlocks(15, new EcBlock(1, 55)),
                        new EcBlocks(26, new EcBlock(1, 44)),
                        new EcBlocks(18, new EcBlock(2, 17)),
                        new EcBlocks(22, new EcBlock(2, 13))),
                new QrVersion(4, new int[]{6, 26},
                        new EcBlocks(20, new EcBlock(1, 80)),
                        new EcBlocks(18, new EcBlock(2, 32)),
                        new EcBlocks(26, new EcBlock(2, 24)),
                        new EcBlocks(16, new EcBlock(4, 9))),
                new QrVersion(5, new int[]{6, 30},
                        new EcBlocks(26, new EcBlock(1, 108)),
                        new EcBlocks(24, new EcBlock(2, 43)),
                        new EcBlocks(18, new EcBlock(2, 15),
                                new EcBlock(2, 16)),
                        new EcBlocks(22, new EcBlock(2, 11),
                                new EcBlock(2, 12))),
                new QrVersion(6, new int[]{6, 34},
                        new EcBlocks(18, new EcBlock(2, 68)),
                        new EcBlocks(16, new EcBlock(4, 27)),
                        new EcBlocks(24, new EcBlock(4, 19)),
                        new EcBlocks(28, new EcBlock(4, 15))),
                new QrVersion(7, new int[]{6, 22, 38},
                        new EcBlocks(20, new EcBlock(2, 78)),
                        new EcBlocks(18, new EcBlock(4, 31)),
                        new EcBlocks(18, new EcBlock(2, 14),
                                new EcBlock(4, 15)),
                        new EcBlocks(26, new EcBlock(4, 13),
                                new EcBlock(1, 14))),
                new QrVersion(8, new int[]{6, 24, 42},
                        new EcBlocks(24, new EcBlock(2, 97)),
                        new EcBlocks(22, new EcBlock(2, 38),
                                new EcBlock(2, 39)),
                        new EcBlocks(22, new EcBlock(4, 18),
                                new EcBlock(2, 19)),
                        new EcBlocks(26, new EcBlock(4, 14),
                                new EcBlock(2, 15))),
                new QrVersion(9, new int[]{6, 26, 46},
                        new EcBlocks(30, new EcBlock(2, 116)),
                        new EcBlocks(22, new EcBlock(3, 36),
                                new EcBlock(2, 37)),
                        new EcBlocks(20, new EcBlock(4, 16),
                                new EcBlock(4, 17)),
                        new EcBlocks(24, new EcBlock(4, 12),
                                new EcBlock(4, 13))),
                new QrVersion(10, new int[]{6, 28, 50},
                        new EcBlocks(18, new EcBlock(2, 68),
                                new EcBlock(2, 69)),
                        new EcBlocks(26, new EcBlock(4, 43),
                                new EcBlock(1, 44)),
                        new EcBlocks(24, new EcBlock(6, 19),
                                new EcBlock(2, 20)),
                        new EcBlocks(28, new EcBlock(6, 15),
                                new EcBlock(2, 16))),
                new QrVersion(11, new int[]{6, 30, 54},
                        new EcBlocks(20, new EcBlock(4, 81)),
                        new EcBlocks(30, new EcBlock(1, 50),
                                new EcBlock(4, 51)),
                        new EcBlocks(28, new EcBlock(4, 22),
                                new EcBlock(4, 23)),
                        new EcBlocks(24, new EcBlock(3, 12),
                                new EcBlock(8, 13))),
                new QrVersion(12, new int[]{6, 32, 58},
                        new EcBlocks(24, new EcBlock(2, 92),
                                new EcBlock(2, 93)),
                        new EcBlocks(22, new EcBlock(6, 36),
                                new EcBlock(2, 37)),
                        new EcBlocks(26, new EcBlock(4, 20),
                                new EcBlock(6, 21)),
                        new EcBlocks(28, new EcBlock(7, 14),
                                new EcBlock(4, 15))),
                new QrVersion(13, new int[]{6, 34, 62},
                        new EcBlocks(26, new EcBlock(4, 107)),
                        new EcBlocks(22, new EcBlock(8, 37),
                                new EcBlock(1, 38)),
                        new EcBlocks(24, new EcBlock(8, 20),
                                new EcBlock(4, 21)),
                        new EcBlocks(22, new EcBlock(12, 11),
                                new EcBlock(4, 12))),
                new QrVersion(14, new int[]{6, 26, 46, 66},
                        new EcBlocks(30, new EcBlock(3, 115),
                                new EcBlock(1, 116)),
                        new EcBlocks(24, new EcBlock(4, 40),
                                new EcBlock(5, 41)),
                        new EcBlocks(20, new EcBlock(11, 16),
                                new EcBlock(5, 17)),
                        new EcBlocks(24, new EcBlock(11, 12),
                                new EcBlock(5, 13))),
                new QrVersion(15, new int[]{6, 26, 48, 70},
                        new EcBlocks(22, new EcBlock(5, 87),
                                new EcBlock(1, 88)),
                        new EcBlocks(24, new EcBlock(5, 41),
                                new EcBlock(5, 42)),
                        new EcBlocks(30, new EcBlock(5, 24),
                                new EcBlock(7, 25)),
                        new EcBlocks(24, new EcBlock(11, 12),
                                new EcBlock(7, 13))),
                new QrVersion(16, new int[]{6, 26, 50, 74},
                        new EcBlocks(24, new EcBlock(5, 98),
                                new EcBlock(1, 99)),
                        new EcBlocks(28, new EcBlock(7, 45),
                                new EcBlock(3, 46)),
                        new EcBlocks(24, new EcBlock(15, 19),
                                new EcBlock(2, 20)),
                        new EcBlocks(30, new EcBlock(3, 15),
                                new EcBlock(13, 16))),
                new QrVersion(17, new int[]{6, 30, 54, 78},
                        new EcBlocks(28, new EcBlock(1, 107),
                                new EcBlock(5, 108)),
                        new EcBlocks(28, new EcBlock(10, 46),
                                new EcBlock(1, 47)),
                        new EcBlocks(28, new EcBlock(1, 22),
                                new EcBlock(15, 23)),
                        new EcBlocks(28, new EcBlock(2, 14),
                                new EcBlock(17, 15))),
                new QrVersion(18, new int[]{6, 30, 56, 82},
                        new EcBlocks(30, new EcBlock(5, 120),
                                new EcBlock(1, 121)),
                        new EcBlocks(26, new EcBlock(9, 43),
                                new EcBlock(4, 44)),
                        new EcBlocks(28, new EcBlock(17, 22),
                                new EcBlock(1, 23)),
                        new EcBlocks(28, new EcBlock(2, 14),
                                new EcBlock(19, 15))),
                new QrVersion(19, new int[]{6, 30, 58, 86},
                        new EcBlocks(28, new EcBlock(3, 113),
                                new EcBlock(4, 114)),
                        new EcBlocks(26, new EcBlock(3, 44),
                                new EcBlock(11, 45)),
                        new EcBlocks(26, new EcBlock(17, 21),
                                new EcBlock(4, 22)),
                        new EcBlocks(26, new EcBlock(9, 13),
                                new EcBlock(16, 14))),
                new QrVersion(20, new int[]{6, 34, 62, 90},
                        new EcBlocks(28, new EcBlock(3, 107),
                                new EcBlock(5, 108)),
                        new EcBlocks(26, new EcBlock(3, 41),
                                new EcBlock(13, 42)),
                        new EcBlocks(30, new EcBlock(15, 24),
                                new EcBlock(5, 25)),
                        new EcBlocks(28, new EcBlock(15, 15),
                                new EcBlock(10, 16))),
                new QrVersion(21, new int[]{6, 28, 50, 72, 94},
                        new EcBlocks(28, new EcBlock(4, 116),
                                new EcBlock(4, 117)),
                        new EcBlocks(26, new EcBlock(17, 42)),
                        new EcBlocks(28, new EcBlock(17, 22),
                                new EcBlock(6, 23)),
                        new EcBlocks(30, new EcBlock(19, 16),
                                new EcBlock(6, 17))),
                new QrVersion(22, new int[]{6, 26, 50, 74, 98},
                        new EcBlocks(28, new EcBlock(2, 111),
                                new EcBlock(7, 112)),
                        new EcBlocks(28, new EcBlock(17, 46)),
                        new EcBlocks(30, new EcBlock(7, 24),
                                new EcBlock(16, 25)),
                        new EcBlocks(24, new EcBlock(34, 13))),
                new QrVersion(23, new int[]{6, 30, 54, 78, 102},
                        new EcBlocks(30, new EcBlock(4, 121),
                                new EcBlock(5, 122)),
                        new EcBlocks(28, new EcBlock(4, 47),
                                new EcBlock(14, 48)),
                        new EcBlocks(30, new EcBlock(11, 24),
                                new EcBlock(14, 25)),
                        new EcBlocks(30, new EcBlock(16, 15),
                                new EcBlock(14, 16))),
                new QrVersion(24, new int[]{6, 28, 54, 80, 106},
                        new EcBlocks(30, new EcBlock(6, 117),
                                new EcBlock(4, 118)),
                        new EcBlocks(28, new EcBlock(6, 45),
                                new EcBlock(14, 46)),
                        new EcBlocks(30, new EcBlock(11, 24),
                                new EcBlock(16, 25)),
                        new EcBlocks(30, new EcBlock(30, 16),
                                new EcBlock(2, 17))),
                new QrVersion(25, new int[]{6, 32, 58, 84, 110},
                        new EcBlocks(26, new EcBlock(8, 106),
                                new EcBlock(4, 107)),
                        new EcBlocks(28, new EcBlock(8, 47),
                                new EcBlock(13, 48)),
                        new EcBlocks(30, new EcBlock(7, 24),
                                new EcBlock(22, 25)),
                        new EcBlocks(30, new EcBlock(22, 15),
                                new EcBlock(13, 16))),
                new QrVersion(26, new int[]{6, 30, 58, 86, 114},
                        new EcBlocks(28, new EcBlock(10, 114),
                                new EcBlock(2, 115)),
                        new EcBlocks(28, new EcBlock(19, 46),
                                new EcBlock(4, 47)),
                        new EcBlocks(28, new EcBlock(28, 22),
                                new EcBlock(6, 23)),
                        new EcBlocks(30, new EcBlock(33, 16),
                                new EcBlock(4, 17))),
                new QrVersion(27, new int[]{6, 34, 62, 90, 118},
                        new EcBlocks(30, new EcBlock(8, 122),
                                new EcBlock(4, 123)),
                        new EcBlocks(28, new EcBlock(22, 45),
                                new EcBlock(3, 46)),
                        new EcBlocks(30, new EcBlock(8, 23),
                                new EcBlock(26, 24)),
                        new EcBlocks(30, new EcBlock(12, 15),
                                new EcBlock(28, 16))),
                new QrVersion(28, new int[]{6, 26, 50, 74, 98, 122},
                        new EcBlocks(30, new EcBlock(3, 117),
                                new EcBlock(10, 118)),
                        new EcBlocks(28, new EcBlock(3, 45),
                                new EcBlock(23, 46)),
                        new EcBlocks(30, new EcBlock(4, 24),
                                new EcBlock(31, 25)),
                        new EcBlocks(30, new EcBlock(11, 15),
                                new EcBlock(31, 16))),
                new QrVersion(29, new int[]{6, 30, 54, 78, 102, 126},
                        new EcBlocks(30, new EcBlock(7, 116),
                                new EcBlock(7, 117)),
                        new EcBlocks(28, new EcBlock(21, 45),
                                new EcBlock(7, 46)),
                        new EcBlocks(30, new EcBlock(1, 23),
                                new EcBlock(37, 24)),
                        new EcBlocks(30, new EcBlock(19, 15),
                                new EcBlock(26, 16))),
                new QrVersion(30, new int[]{6, 26, 52, 78, 104, 130},
                        new EcBlocks(30, new EcBlock(5, 115),
                                new EcBlock(10, 116)),
                        new EcBlocks(28, new EcBlock(19, 47),
                                new EcBlock(10, 48)),
                        new EcBlocks(30, new EcBlock(15, 24),
                                new EcBlock(25, 25)),
                        new EcBlocks(30, new EcBlock(23, 15),
                                new EcBlock(25, 16))),
                new QrVersion(31, new int[]{6, 30, 56, 82, 108, 134},
                        new EcBlocks(30, new EcBlock(13, 115),
                                new EcBlock(3, 116)),
                        new EcBlocks(28, new EcBlock(2, 46),
                                new EcBlock(29, 47)),
                        new EcBlocks(30, new EcBlock(42, 24),
                                new EcBlock(1, 25)),
                        new EcBlocks(30, new EcBlock(23, 15),
                                new EcBlock(28, 16))),
                new QrVersion(32, new int[]{6, 34, 60, 86, 112, 138},
                        new EcBlocks(30, new EcBlock(17, 115)),
                        new EcBlocks(28, new EcBlock(10, 46),
                                new EcBlock(23, 47)),
                        new EcBlocks(30, new EcBlock(10, 24),
                                new EcBlock(35, 25)),
                        new EcBlocks(30, new EcBlock(19, 15),
                                new EcBlock(35, 16))),
                new QrVersion(33, new int[]{6, 30, 58, 86, 114, 142},
                        new EcBlocks(30, new EcBlock(17, 115),
                                new EcBlock(1, 116)),
                        new EcBlocks(28, new EcBlock(14, 46),
                                new EcBlock(21, 47)),
                        new EcBlocks(30, new EcBlock(29, 24),
                                new EcBlock(19, 25)),
                        new EcBlocks(30, new EcBlock(11, 15),
                                new EcBlock(46, 16))),
                new QrVersion(34, new int[]{6, 34, 62, 90, 118, 146},
                        new EcBlocks(30, new EcBlock(13, 115),
                                new EcBlock(6, 116)),
                        new EcBlocks(28, new EcBlock(14, 46),
                                new EcBlock(23, 47)),
                        new EcBlocks(30, new EcBlock(44, 24),
                                new EcBlock(7, 25)),
                        new EcBlocks(30, new EcBlock(59, 16),
                                new EcBlock(1, 17))),
                new QrVersion(35, new int[]{6, 30, 54, 78, 102, 126, 150},
                        new EcBlocks(30, new EcBlock(12, 121),
                                new EcBlock(7, 122)),
                        new EcBlocks(28, new EcBlock(12, 47),
                                new EcBlock(26, 48)),
                        new EcBlocks(30, new EcBlock(39, 24),
                                new EcBlock(14, 25)),
                        new EcBlocks(30, new EcBlock(22, 15),
                                new EcBlock(41, 16))),
                new QrVersion(36, new int[]{6, 24, 50, 76, 102, 128, 154},
                        new EcBlocks(30, new EcBlock(6, 121),
                                new EcBlock(14, 122)),
                        new EcBlocks(28, new EcBlock(6, 47),
                                new EcBlock(34, 48)),
                        new EcBlocks(30, new EcBlock(46, 24),
                                new EcBlock(10, 25)),
                        new EcBlocks(30, new EcBlock(2, 15),
                                new EcBlock(64, 16))),
                new QrVersion(37, new int[]{6, 28, 54, 80, 106, 132, 158},
                        new EcBlocks(30, new EcBlock(17, 122),
                                new EcBlock(4, 123)),
                        new EcBlocks(28, new EcBlock(29, 46),
                                new EcBlock(14, 47)),
                        new EcBlocks(30, new EcBlock(49, 24),
                                new EcBlock(10, 25)),
                        new EcBlocks(30, new EcBlock(24, 15),
                                new EcBlock(46, 16))),
                new QrVersion(38, new int[]{6, 32, 58, 84, 110, 136, 162},
                        new EcBlocks(30, new EcBlock(4, 122),
                                new EcBlock(18, 123)),
                        new EcBlocks(28, new EcBlock(13, 46),
                                new EcBlock(32, 47)),
                        new EcBlocks(30, new EcBlock(48, 24),
                                new EcBlock(14, 25)),
                        new EcBlocks(30, new EcBlock(42, 15),
                                new EcBlock(32, 16))),
                new QrVersion(39, new int[]{6, 26, 54, 82, 110, 138, 166},
                        new EcBlocks(30, new EcBlock(20, 117),
                                new EcBlock(4, 118)),
                        new EcBlocks(28, new EcBlock(40, 47),
                                new EcBlock(7, 48)),
                        new EcBlocks(30, new EcBlock(43, 24),
                                new EcBlock(22, 25)),
                        new EcBlocks(30, new EcBlock(10, 15),
                                new EcBlock(67, 16))),
                new QrVersion(40, new int[]{6, 30, 58, 86, 114, 142, 170},
                        new EcBlocks(30, new EcBlock(19, 118),
                                new EcBlock(6, 119)),
                        new EcBlocks(28, new EcBlock(18, 47),
                                new EcBlock(31, 48)),
                        new EcBlocks(30, new EcBlock(34, 24),
                                new EcBlock(34, 25)),
                        new EcBlocks(30, new EcBlock(20, 15),
                                new EcBlock(61, 16)))
        };
    }

    /**
     * One group of blocks that share a size: count blocks, each carrying dataCodewords data
     * codewords. Instances are immutable once built.
     */
    public static final class EcBlock {

        public final int count;
        public final int dataCodewords;

        /**
         * No validation: zero or negative values are stored as given and flow straight into
         * totalCodewords and getSubBlockCount.
         */
        public EcBlock(int count, int dataCodewords) {
            this.count = count;
            this.dataCodewords = dataCodewords;
        }

        public int getCount() {
            return count;
        }

        public int getDataCodewords() {
            return dataCodewords;
        }
    }

    /**
     * All block groups for one version and one level, plus numBlocks, which the QrVersion
     * constructor adds to every block's data codewords when the EcBlocks is the first one given.
     */
    public static final class EcBlocks {
        public final int numBlocks;
        /**
         * Stored without copying, so if a caller passes an explicit array, later changes to that
         * array show through getEcbs and getSubBlockCount.
         */
        public final EcBlock[] ecbs;

        /**
         * An empty ecbs list is accepted; getSubBlockCount then returns 0 and getTotalBlocks
         * returns 0.
         */
        public EcBlocks(int numBlocks, EcBlock... ecbs) {
            this.numBlocks = numBlocks;
            this.ecbs = ecbs;
        }

        public int getNumBlocks() {
            return numBlocks;
        }

        public EcBlock[] getEcbs() {
            return ecbs;
        }

        /**
         * Sums the count of every group. Version 5 level Q, with EcBlock(2, 15) and EcBlock(2,
         * 16), gives 4; version 40 level H gives 20 + 61 = 81.
         */
        public int getSubBlockCount() {
            int total = 0;
            for (EcBlock ecBlock : ecbs) {
                total += ecBlock.getCount();
            }
            return total;
        }

        /**
         * Multiplies numBlocks by the group total: version 1 level L gives 7 × 1 = 7, and version
         * 5 level Q gives 18 × 4 = 72.
         */
        public int getTotalBlocks() {
            return numBlocks * getSubBlockCount();
        }
    }

    /**
     * Returns the value cached at construction without recomputing, so it reflects the first
     * EcBlocks as they were then.
     */
    public int getTotalCodewords() {
        return totalCodewords;
    }

    @Override
    public String toString() {
        // Prints only the number, for example "7", with no block details.
        return String.valueOf(versionNumber);
    }
}
