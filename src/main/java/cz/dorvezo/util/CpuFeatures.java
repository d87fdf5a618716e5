package cz.dorvezo.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Features of the CPU the application runs on, as flags: 1 ARMv7, 2 VFPv3, 4 NEON.
 */
public final class CpuFeatures {
    public static final int ARMv7 = 1;
    public static final int VFPv3 = 2;
    public static final int NEON = 4;

    private CpuFeatures() {
    }

    /**
     * @return the flags read from /proc/cpuinfo; 0 when it cannot be read
     */
    public static int getCpuFeatures() {
        int flags = 0;
        try (BufferedReader in = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = in.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if (key.equals("Features")) {
                    List<String> features = Arrays.asList(value.split("\\s+"));
                    // 64-bit Arm reports NEON as "asimd"
                    if (features.contains("neon") || features.contains("asimd")) flags |= NEON;
                    if (features.contains("vfpv3") || features.contains("fp")) flags |= VFPv3;
                } else if (key.equals("CPU architecture")) {
                    try {
                        if (Integer.parseInt(value.replaceAll("[^0-9].*", "")) >= 7) flags |= ARMv7;
                    } catch (NumberFormatException e) {
                        // an architecture without a number is not ARMv7
                    }
                }
            }
        } catch (IOException e) {
            return 0;
        }
        return flags;
    }
}
