package utility;

public class CardKey implements Comparable {
    private String suit;
    private int rank;

    public int getRank() {
        return rank;
    }

    /**
     * Orders by suit first (l < f < c < k), then by rank, so l-13 sorts before f-1. Equal suit and
     * rank gives 0.
     */
    public int compareCards(CardKey card){
        if (getSuitOrder() > card.getSuitOrder())
            return 1;
        else if (getSuitOrder() < card.getSuitOrder())
            return-1;
            // The suits are the same, return the one with the highest card value
        else if (getRank() > card.getRank())
            return 1;
        else if (getRank() < card.getRank())
            return-1;
            // The suits and card values are the same, it's a tie
        else
            return 0;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSuit(String suit) {
        this.suit = suit;
    }

    public int getSuitOrder(){
        // Any other suit string counts the same as "l". A null suit throws.
        if(suit.contentEquals("l"))
            return 0;
        else if(suit.contentEquals("f"))
            return 1;
        else if(suit.contentEquals("c"))
            return 2;
        else if(suit.contentEquals("k"))
            return 3;
        else
            return 0;
    }

    @Override
    public int compareTo(Object obj) {
        return compareCards((CardKey)obj);
    }

    @Override
    public String toString()
    {
        return suit+"-"+rank;
    }
}
