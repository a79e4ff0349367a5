/*
 * Checks how CardKey orders and prints cards and that GameDataPreference saves and loads card
 * lists, the thirteen-slot string array and the dealt cards. Each save is read back at once under
 * the same key.
 */
package utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorlario.clocksolitaire.NameList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private static CardKey card(String suit, int rank) {
        CardKey card = new CardKey();
        card.setSuit(suit);
        card.setRank(rank);
        return card;
    }

    @Test
    public void cardsOrderBySuitThenRankAndPrintAsSuitAndRank() {
        List<CardKey> cards = new ArrayList<>(Arrays.asList(card("k", 1), card("c", 2), card("l", 13), card("f", 1), card("l", 2)));
        Collections.sort(cards);
        // Suits order l, f, c, k; within a suit ranks compare as numbers, so 2 comes before 13,
        // and each card prints as suit-rank.
        assertEquals("[l-2, l-13, f-1, c-2, k-1]", cards.toString());
        assertEquals(0, card("f", 5).compareTo(card("f", 5)));
    }

    @Test
    public void listsAndTheThirteenSlotArraySaveAndLoadBack() {
        Context context = RuntimeEnvironment.getApplication();
        NameList list = new NameList();
        list.getItems().addAll(Arrays.asList("l-13", "k-1", "c-7"));
        assertTrue(GameDataPreference.saveCardList(list, "pile", context));
        assertEquals(list.getItems(), GameDataPreference.loadCardList("pile", context).getItems());

        NameList shorter = new NameList();
        shorter.getItems().add("f-2");
        GameDataPreference.saveCardList(shorter, "pile", context);
        // Saving a shorter list replaces the old one entirely, with no entries left over from the
        // three-card list.
        assertEquals(shorter.getItems(), GameDataPreference.loadCardList("pile", context).getItems());

        assertTrue(GameDataPreference.saveStringArray(new String[]{"l-1,f-1", ""}, "pile"));
        String[] slots = GameDataPreference.loadStringArray("pile");
        // Two entries are saved, yet the load gives thirteen slots, with the unsaved ones null
        // while the saved empty string stays empty.
        assertEquals(13, slots.length);
        assertEquals("l-1,f-1", slots[0]);
        assertEquals("", slots[1]);
        assertNull(slots[2]);
        // The card list saved as "pile" still loads after the array was saved under that name, so
        // the two are stored apart.
        assertEquals(shorter.getItems(), GameDataPreference.loadCardList("pile", context).getItems());

        assertTrue(GameDataPreference.saveDistributeCards(list.getItems()));
        assertEquals(list.getItems(), GameDataPreference.getDistributeCards());
    }
}
