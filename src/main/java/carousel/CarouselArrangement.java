/*
 * Describes one candidate layout of small, medium and large carousel items inside availableSpace.
 * The constructor fits the sizes: small items take their share of spare space within their bounds,
 * and large items split what remains. Medium items sit halfway between the two, then give or take
 * up to 10% of their width to move the large size toward its target. cost weighs the large size's
 * distance from its target by priority, and findBest builds one arrangement per combination of
 * counts and keeps the cheapest.
 */
package carousel;

import util.MathHelper;

public final class CarouselArrangement {

    public final int priority;

    public float smallSize;
    public int smallCount;
    public float mediumSize;
    public int mediumCount;
    public float largeSize;
    public final int largeCount;

    public final float cost;

    public CarouselArrangement(int priority, float targetSmallSize, float minSmallSize, float maxSmallSize,
                               int smallItemsCount, float targetMediumSize, int mediumItemsCount,
                               float targetLargeSize, int largeItemsCount, float availableSpace) {
        this.priority = priority;

        this.smallSize = MathHelper.clamp(targetSmallSize, minSmallSize, maxSmallSize);

        this.smallCount = smallItemsCount;
        this.mediumSize = targetMediumSize;
        this.mediumCount = mediumItemsCount;
        this.largeSize = targetLargeSize;
        this.largeCount = largeItemsCount;

        // Example: 100 of space, small target 10 within 5 to 20, two small, no medium and one
        // large with target 60. excessSpace is 100 - 80 = 20, and each small grows by min(10, 20 -
        // 10) = 10 to 20. Large becomes (100 - 2 × 20) / 1 = 60, medium becomes 40, and the cost
        // is 0.
        float excessSpace = availableSpace -
                (this.smallSize * smallItemsCount +
                 (targetMediumSize * mediumItemsCount +
                  targetLargeSize * largeItemsCount));

        // Spread the leftover (or missing) space over the small items, within their size bounds
        if(smallItemsCount > 0 && excessSpace > 0)
        {
            this.smallSize += Math.min(excessSpace / smallItemsCount, maxSmallSize - this.smallSize);
        }
        else if(smallItemsCount > 0 && excessSpace < 0)
        {
            // Shrinking stops at minSmallSize, just as growing stops at maxSmallSize.
            this.smallSize += Math.max(excessSpace / smallItemsCount, minSmallSize - this.smallSize);
        }

        if(this.smallCount <= 0)
        {
            this.smallSize = 0;
        }

        // A medium item counts as half a small plus half a large in width, which fits mediumSize
        // being their midpoint below.
        float mediumItemsWidthEquivalent = this.mediumCount / 2.0f;

        this.largeSize = (availableSpace - (this.smallCount + mediumItemsWidthEquivalent) * this.smallSize) /
                (mediumItemsWidthEquivalent + this.largeCount);

        this.mediumSize = (this.smallSize + this.largeSize) / 2;

        // Example: mediumSize 40 with two medium items lets at most 8 move. Large at 50 against a
        // target of 60 with one large item gives dimDiff 10, so medium drops to 36 and large rises
        // to 58.
        if(this.mediumCount > 0 && this.largeSize != targetLargeSize)
        {
            float dimDiff = (targetLargeSize - this.largeSize) * this.largeCount;
            float maxRatio = 0.1f;
            float maxModification = this.mediumSize * maxRatio * this.mediumCount;
            
            float modification = Math.min(Math.abs(dimDiff), maxModification);

            if(dimDiff > 0)
            {
                this.mediumSize -= modification / this.mediumCount;
                this.largeSize += modification / this.largeCount;
            }
            else
            {
                this.mediumSize += modification / this.mediumCount;
                this.largeSize -= modification / this.largeCount;
            }
        }

        this.cost = this.calculateCost(targetLargeSize);
    }

    public static CarouselArrangement findBest(float availableSpace, float targetSmallSize, float minSmallSize,
                                               float maxSmallSize, int[] smallItemsCounts, float targetMediumSize,
                                               int[] mediumItemsCounts, float targetLargeSize, int[] largeItemsCounts) {
        // arrangementId doubles as priority and grows by one per combination, with large counts
        // outermost and small counts innermost. So later combinations weigh the same deviation
        // more heavily.
        int arrangementId = 1;
        CarouselArrangement bestArrangement = null;

        for(int largeItemCount : largeItemsCounts)
        {
            for(int mediumItemCount : mediumItemsCounts)
            {
                for(int smallItemCount : smallItemsCounts)
                {
                    CarouselArrangement arrangement = new CarouselArrangement(
                            arrangementId,
                            targetSmallSize, minSmallSize, maxSmallSize,
                            smallItemCount, targetMediumSize, mediumItemCount,
                            targetLargeSize, largeItemCount, availableSpace);

                    float cost = arrangement.cost;

                    // Only a strictly lower cost replaces the best, so ties keep the earlier
                    // arrangement, and a zero cost ends the search at once. If any count array is
                    // empty, null is returned.
                    if(bestArrangement == null || cost < bestArrangement.cost)
                    {
                        if(cost == 0)
                        {
                            return arrangement;
                        }
                        else
                        {
                            bestArrangement = arrangement;
                        }
                    }
                    
                    ++arrangementId;
                }
            }
        }
        
        return bestArrangement;
    }

    private float calculateCost(float targetLargeSize) {
        /*
         * Item sizes have to grow from small over medium to large; an arrangement
         * that breaks this order gets the highest possible cost.
         */

        boolean gradientViolated;

        if(this.largeCount > 0 && this.smallCount > 0 && this.mediumCount > 0)
        {
            gradientViolated = !(this.largeSize > this.mediumSize
                    && this.mediumSize > this.smallSize);
        }
        else if(this.largeCount > 0 && this.smallCount > 0)
        {
            gradientViolated = !(this.largeSize > this.smallSize);
        }
        else
        {
            // When large or small items are absent, the order is not checked.
            gradientViolated = false;
        }

        return gradientViolated ? Float.MAX_VALUE : this.priority * Math.abs(targetLargeSize - this.largeSize);
    }

    @Override
    public final String toString() {
        return "Arrangement [priority=" + priority + ", smallCount=" + smallCount
                + ", smallSize=" + smallSize + ", mediumCount=" + mediumCount + ", mediumSize="
                + mediumSize + ", largeCount=" + largeCount + ", largeSize=" + largeSize + ", cost="
                + cost + "]";
    }
}
