/*
 * Defines three fixed tank sizes, each pairing a lowercase label with a capacity in millibuckets.
 */
package l3pic.multiblockfluidtanks.common;

public enum TankTier
{
    SMALL ("small",  4_000),   // 4 buckets
    MEDIUM("medium", 16_000),  // 16 buckets
    LARGE ("large",  32_000);  // 32 buckets

    /**
     * Lowercase label, separate from the inherited name() method, which returns the uppercase
     * constant identifier.
     */
    public final String name;
    public final int    capacityMb;

    TankTier(String name, int capacityMb)
    {
        this.name       = name;
        this.capacityMb = capacityMb;
    }
}
