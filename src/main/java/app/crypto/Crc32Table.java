package app.crypto;

/**
 * The CRC-32 (IEEE 802.3, reflected 0xEDB88320) lookup table, built once before files are checked.
 */
public class Crc32Table
{
    public static int[] table;

    public static synchronized void initCrcTable()
    {
        // The table is built only once. The lock makes callers that arrive at the same time wait
        // for a single build.
        if (table != null)
        {
            return;
        }
        int[] t = new int[256];
        for (int n = 0; n < 256; n++)
        {
            int c = n;
            for (int k = 0; k < 8; k++)
            {
                // Example: n = 128 shifts down to 1 after seven steps, so t[128] = 0xEDB88320.
                // Likewise t[1] = 0x77073096.
                c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
            }
            t[n] = c;
        }
        // Assigned only after all 256 entries are filled.
        table = t;
    }
}
