package unnamed;

import java.util.Vector;

/**
 * CardUtil
 *
 * The rules of the landlord game and the computer's choices, on Vectors of Card.
 * Pattern types: 1 single, 2 pair, 3 rocket, 4 triple, 5 triple+one, 6 bomb, 7 triple+pair,
 * 8 straight, 9 pairs in sequence, 10 airplane, 11 airplane+singles, 12 airplane+pairs,
 * 13 four+two singles, 14 four+two pairs; 0 is no valid play.
 */
final class CardUtil
{
    // cards per rank of the main part, and cards per kicker, for each pattern type
    private static final int[] WIDTH = {0, 1, 2, 0, 3, 3, 4, 3, 1, 2, 3, 3, 3, 4, 4};
    /**
     * Both arrays are indexed by pattern type. E.g. type 12, airplane+pairs, is 3 cards per rank
     * plus kickers of 2 cards.
     */
    private static final int[] KICKER = {0, 0, 0, 0, 0, 1, 0, 2, 0, 0, 0, 1, 2, 1, 2};

    private CardUtil(){
    }

    //rules   ***********************************************************************
    public static int patternType(Vector v){
        return analyze(v)[0];
    }

    // The rank that decides comparisons (the highest rank of a sequence), 0 for no valid play.
    public static int topRank(Vector v){
        return analyze(v)[1];
    }

    // 0 for no valid play; bombs and the rocket score above 100, above every other hand.
    public static int scoreHand(Vector v){
        int[] a = analyze(v);
        // E.g. a bomb of 5s scores 105 and the rocket 119, while no other hand scores above 19.
        return a[0] == 3 || a[0] == 6 ? 100 + a[1] : a[1];
    }

    public static boolean isBomb(Vector v){
        return patternType(v) == 6;
    }

    public static boolean isRocket(Vector v){
        return patternType(v) == 3;
    }

    // True when play, as one hand, beats pile.
    public static boolean canBeat(Vector pile, Vector play){
        int p = scoreHand(play), q = scoreHand(pile);
        // A bomb or the rocket only needs a higher score, so it beats every other type. Bombs
        // compare by rank, and the rocket's 119 beats the highest bomb, the 2s at 116.
        if (p > 100)
            return p > q;
        // Type, length and rank must all agree. Length matters because straights and sequences of
        // different lengths share a type.
        return patternType(play) == patternType(pile) && play.size() == pile.size() && p > q;
    }

    // The player's play is accepted over the pile.
    public static boolean canExchange(Vector pile, Vector play){
        return canBeat(pile, play);
    }

    // The lowest play from hand that beats pile, a bomb or the rocket if nothing else does, or an
    // empty Vector. Bombs are not broken up, and unbroken ranks are tried first.
    public static Vector findBeating(Vector pile, Vector hand){
        int[] a = analyze(pile), c = counts(hand);
        int t = a[0], k = a[2], w = WIDTH[t], s = KICKER[t];
        // m is the number of kickers: 2 for four+two (types 13 and 14), one per triple for
        // airplanes (types 11 and 12), and otherwise 1 when the type has kickers at all.
        int m = s == 0 ? 0 : t > 12 ? 2 : t > 10 ? k : 1;
        Vector out = new Vector();
        // Nothing beats the rocket, and an invalid pile has nothing to beat.
        if (t == 0 || t == 3)
            return out;
        // Bomb piles skip these passes and go to the bomb search below. Pass 0 uses only ranks
        // holding exactly w cards. Pass 1 may break larger groups, but never a bomb, unless the
        // play is itself four of a kind.
        for (int pass = 0; pass < 2 && t != 6; pass++) {
            // hi is the top rank of the run, starting just above the pile's top rank, and hi - k +
            // 1 is its lowest rank. E.g. against a 5-card straight topped by 7, the first try is
            // hi = 8 with ranks 4..8.
            for (int hi = a[1] + 1; hi < 20; hi++) {
                int r = hi - k + 1;
                while (r <= hi && (pass == 0 ? c[r] == w : c[r] >= w && (c[r] < 4 || w == 4)))
                    r++;
                if (r <= hi)
                    continue;
                out.removeAllElements();
                for (r = hi - k + 1; r <= hi; r++)
                    take(hand, r, w, out);
                // If no kickers fit, the next higher run is tried.
                if (addKickers(hand, c, hi - k + 1, hi, m, s, out))
                    return out;
            }
        }
        out.removeAllElements();
        for (int r = 3; r < 17; r++) {
            // Against a bomb, only a higher bomb will do. Against any other pile, the lowest bomb
            // is played.
            if (c[r] == 4 && (t != 6 || r > a[1])) {
                take(hand, r, 4, out);
                return out;
            }
        }
        // The rocket comes last, because the pile cannot be the rocket at this point.
        if (c[18] == 1 && c[19] == 1) {
            take(hand, 18, 1, out);
            take(hand, 19, 1, out);
        }
        return out;
    }

    //computer's choices   *****************************************************************
    // A lead: the whole hand when it is one play, else the group of lowest rank. Mode 0 keeps
    // bombs and the rocket for last; mode 7 prefers groups of more than one card, then bombs,
    // then singles.
    public static Vector pickCards(Vector hand, int mode){
        if (patternType(hand) != 0)
            return copy(hand);
        Vector groups = groups(hand), best = new Vector();
        int bestKey = 0;
        for (int i = 0; i < groups.size(); i++) {
            Vector g = (Vector) groups.elementAt(i);
            int t = patternType(g);
            // The lowest key wins. The class (0 normal, 1 bomb or rocket, 2 single in mode 7)
            // weighs 1000, more than rank*20, which is at most 380. Within one rank, the bigger
            // group wins. E.g. in mode 7 a pair of 7s keys 140 - 2 = 138, and a single 3 keys 2000
            // + 60 - 1 = 2059.
            int key = (mode == 7 && g.size() == 1 ? 2 : t == 3 || t == 6 ? 1 : 0) * 1000 + topRank(g) * 20 - g.size();
            if (best.size() == 0 || key < bestKey) {
                best = g;
                bestKey = key;
            }
        }
        return best;
    }

    // How many plays the hand needs, less two for each 2, joker and bomb, less one, at least -1.
    // Lower is stronger.
    public static int handPower(Vector hand){
        Vector groups = groups(hand);
        // E.g. a hand of 3 groups starts at 2.
        int power = groups.size() - 1;
        for (int i = 0; i < groups.size(); i++) {
            Vector g = (Vector) groups.elementAt(i);
            if (isBomb(g))
                power -= 2;
        }
        for (int i = 0; i < hand.size(); i++) {
            // Ranks 16, 18 and 19 count here, so a pair of 2s lowers the power by 4.
            if (((Card) hand.elementAt(i)).getRank() >= 16)
                power -= 2;
        }
        return power < -1 ? -1 : power;
    }

    // A new Vector: hand without the given cards.
    public static Vector removeCards(Vector cards, Vector hand){
        Vector rest = new Vector();
        for (int i = 0; i < hand.size(); i++) {
            // Every element of hand that cards contains is dropped, duplicates included, and the
            // order of hand is kept.
            if (!cards.contains(hand.elementAt(i)))
                rest.addElement(hand.elementAt(i));
        }
        return rest;
    }

    //sorting   ***********************************************************************
    // Sorts the hand in place by rank, highest first, as sortByRank does, and returns it.
    public static Vector normalize(Vector v){
        // Sorts v itself. The other sorting methods sort a copy.
        return sort(v, false);
    }

    // A copy sorted by rank, highest first.
    public static Vector sortedCopy(Vector v){
        return sort(copy(v), false);
    }

    // A copy with the ranks holding most cards first, then by rank, highest first.
    public static Vector reorder(Vector v){
        return sort(copy(v), true);
    }

    /**
     * The same as reorder.
     */
    public static Vector sortAlternate(Vector v){
        return reorder(v);
    }

    /**
     * The same as reorder.
     */
    public static Vector sortByValue(Vector v){
        return reorder(v);
    }

    //helpers   ***********************************************************************
    // {type, top rank, length of the run} of the hand.
    private static int[] analyze(Vector v){
        int n = v.size();
        int[] c = counts(v);
        // The rocket is checked first, because two jokers of different ranks would otherwise fail
        // as a pair.
        if (n == 2 && c[18] == 1 && c[19] == 1)
            return new int[]{3, 19, 1};
        // The widest groups are tried first. Otherwise 9 9 9 9 would be read as a triple with one
        // kicker (type 5) instead of a bomb.
        for (int w = 4; w > 0; w--) {
            for (int k = n / w; k > 0; k--) {
                // No card has rank 15 or 17, so no run reaches the 2 or the jokers.
                for (int hi = 19; hi - k >= 2; hi--) {
                    // The bound on hi keeps lo at 3 or more.
                    int lo = hi - k + 1, r = lo;
                    while (r <= hi && c[r] >= w)
                        r++;
                    if (r <= hi)
                        continue;
                    boolean even = true;
                    // The run's spare cards and every count outside the run must be even for the
                    // rest to form pairs. E.g. for 555666 3399, the 3s and the 9s both count 2.
                    for (r = 3; r < 20; r++) {
                        if ((r >= lo && r <= hi ? c[r] - w : c[r]) % 2 != 0)
                            even = false;
                    }
                    int t = typeOf(w, k, n - k * w, even);
                    if (t != 0)
                        return new int[]{t, hi, k};
                }
            }
        }
        // This is also the result for an empty hand, since no k fits.
        return new int[]{0, 0, 0};
    }

    // The type of a run of k ranks of w cards each, with rest other cards (even: they are pairs).
    private static int typeOf(int w, int k, int rest, boolean even){
        if (w == 4)
            return k > 1 ? 0 : rest == 0 ? 6 : rest == 2 ? 13 : rest == 4 && even ? 14 : 0;
        if (w == 3)
            return rest == 0 ? (k > 1 ? 10 : 4) : rest == k ? (k > 1 ? 11 : 5) : rest == 2 * k && even ? (k > 1 ? 12 : 7) : 0;
        if (rest != 0)
            return 0;
        if (w == 2)
            return k == 1 ? 2 : k >= 3 ? 9 : 0;
        return k == 1 ? 1 : k >= 5 ? 8 : 0;
    }

    // Splits a hand into plays: rocket, bombs, airplanes, pairs in sequence, straights, then
    // triples, pairs and singles; triples and airplanes take the lowest singles or pairs below 2.
    private static Vector groups(Vector hand){
        Vector rest = copy(hand), out = new Vector(), triples = new Vector(), pairs = new Vector(), singles = new Vector();
        int[] c = counts(rest);
        // The rocket and bombs are taken out first, so no later run or triple can break them.
        if (c[18] == 1 && c[19] == 1)
            out.addElement(move(rest, c, 19, 1, move(rest, c, 18, 1, new Vector())));
        for (int r = 3; r < 17; r++) {
            if (c[r] == 4)
                out.addElement(move(rest, c, r, 4, new Vector()));
        }
        for (int w = 3; w > 0; w--) {
            int lo = 3;
            // Runs stop at 14, so the 2 and the jokers are left as plain groups.
            while (lo <= 14) {
                int hi = lo;
                while (hi <= 14 && c[hi] >= w)
                    hi++;
                // The minimum run lengths are 2 triples, 3 pairs and 5 singles, and hi - lo is the
                // length found. A stretch that is too short moves lo on by one rank.
                if (hi - lo < (w == 3 ? 2 : w == 2 ? 3 : 5)) {
                    lo++;
                    continue;
                }
                Vector g = new Vector();
                for (int r = lo; r < hi; r++)
                    move(rest, c, r, w, g);
                (w == 3 ? triples : out).addElement(g);
            }
        }
        for (int r = 3; r < 20; r++) {
            int n = c[r];
            // Leftovers are sorted by count: 3 to triples, 2 to pairs, 1 to singles. Ranks go low
            // to high, so each list ends up sorted by rank.
            if (n > 0)
                (n == 3 ? triples : n == 2 ? pairs : singles).addElement(move(rest, c, r, n, new Vector()));
        }
        for (int i = 0; i < triples.size(); i++) {
            Vector g = (Vector) triples.elementAt(i);
            int k = g.size() / 3;
            // Singles are preferred over pairs. Kickers are added only if the k lowest are all
            // below the 2; otherwise the triple goes out alone.
            Vector from = lowEnough(singles, k) ? singles : lowEnough(pairs, k) ? pairs : null;
            for (int j = 0; from != null && j < k; j++) {
                Vector x = (Vector) from.elementAt(0);
                for (int e = 0; e < x.size(); e++)
                    g.addElement(x.elementAt(e));
                from.removeElementAt(0);
            }
            out.addElement(g);
        }
        for (int i = 0; i < pairs.size(); i++)
            out.addElement(pairs.elementAt(i));
        for (int i = 0; i < singles.size(); i++)
            out.addElement(singles.elementAt(i));
        return out;
    }

    // The first k groups exist and are below the 2.
    private static boolean lowEnough(Vector groups, int k){
        // The lists are sorted by rank, so checking the k-th entry covers all of the first k.
        return groups.size() >= k && ((Card) ((Vector) groups.elementAt(k - 1)).elementAt(0)).getRank() < 16;
    }

    // Adds m kickers of s cards each, of ranks outside lo..hi, lowest and unbroken first.
    private static boolean addKickers(Vector hand, int[] c, int lo, int hi, int m, int s, Vector out){
        for (int pass = 0; pass < 2; pass++) {
            for (int r = 3; r < 20 && m > 0; r++) {
                // Pass 0 takes ranks holding exactly s cards. Pass 1 may break bigger groups, but
                // never a bomb, and never a rank of the run itself.
                if ((r < lo || r > hi) && c[r] < 4 && (pass == 0 ? c[r] == s : c[r] > s)) {
                    take(hand, r, s, out);
                    m--;
                }
            }
        }
        return m == 0;
    }

    private static int[] counts(Vector v){
        int[] c = new int[20];
        for (int i = 0; i < v.size(); i++)
            c[((Card) v.elementAt(i)).getRank()]++;
        return c;
    }

    // Adds n cards of the rank from hand to out.
    private static void take(Vector hand, int rank, int n, Vector out){
        // Takes the first matches in hand order and leaves hand unchanged.
        for (int i = 0; i < hand.size() && n > 0; i++) {
            if (((Card) hand.elementAt(i)).getRank() == rank) {
                out.addElement(hand.elementAt(i));
                n--;
            }
        }
    }

    // Moves n cards of the rank from rest to out and keeps the counts.
    private static Vector move(Vector rest, int[] c, int rank, int n, Vector out){
        int from = out.size();
        take(rest, rank, n, out);
        for (int i = from; i < out.size(); i++)
            rest.removeElement(out.elementAt(i));
        // Subtracts n even if fewer cards were found. Callers pass counts they have already read
        // from c.
        c[rank] -= n;
        return out;
    }

    private static Vector copy(Vector v){
        Vector out = new Vector();
        for (int i = 0; i < v.size(); i++)
            out.addElement(v.elementAt(i));
        return out;
    }

    // Insertion sort by code, highest first (the code follows the rank); grouped puts the ranks
    // holding more cards first.
    private static Vector sort(Vector v, boolean grouped){
        int[] c = counts(v);
        for (int i = 1; i < v.size(); i++) {
            Card x = (Card) v.elementAt(i);
            int j = i;
            // The strict < keeps equal weights in their order, which makes the sort stable.
            while (j > 0 && weight((Card) v.elementAt(j - 1), c, grouped) < weight(x, c, grouped)) {
                v.setElementAt(v.elementAt(j - 1), j);
                j--;
            }
            v.setElementAt(x, j);
        }
        return v;
    }

    private static int weight(Card card, int[] c, boolean grouped){
        // Codes stay below 100, so count*100 always decides before the code does.
        return (grouped ? c[card.getRank()] * 100 : 0) + card.code;
    }
}
