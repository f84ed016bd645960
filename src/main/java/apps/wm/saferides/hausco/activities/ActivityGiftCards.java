/*
 * Shows six fixed-value gift cards as a looping, swipeable card stack and, on confirm, opens the
 * purchase screen with the card now on top. onCreate binds the views first, then builds the list
 * and hands it to the adapter, and only then wires the listeners, so the handlers always find
 * views and cards in place.
 */
package apps.wm.saferides.hausco.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.adapter.GiftCardAdapter;
import apps.wm.saferides.hausco.model.GiftCard;

import com.wenchao.cardstack.CardStack;

import java.util.ArrayList;

public class ActivityGiftCards extends AppCompatActivity{

    /**
     * Cards in stack order; the adapter and the confirm handler share this same list, so an index
     * from the stack maps straight to an entry here.
     */
    ArrayList<GiftCard> giftCards = new ArrayList<>();

    CardStack mCardStack;
    GiftCardAdapter mCardAdapter;

    TextView TVConfirm,tvOrderId;
    ImageView img_back;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giftcards);
        getIds();

        mCardStack = (CardStack) findViewById(R.id.container);
        mCardStack.setContentResource(R.layout.item_card);


        giftCards.add(new GiftCard("GIFT CARD",20.0));
        giftCards.add(new GiftCard("GIFT CARD",30.0));
        giftCards.add(new GiftCard("GIFT CARD",40.0));
        giftCards.add(new GiftCard("GIFT CARD",50.0));
        giftCards.add(new GiftCard("GIFT CARD",100.0));
        giftCards.add(new GiftCard("GIFT CARD",200.0));

        mCardAdapter = new GiftCardAdapter(this,this, giftCards);
        mCardStack.setAdapter(mCardAdapter);
        // With looping on, swiping past the last card starts again at the first, which is why the
        // confirm handler has to wrap the index.
        mCardStack.setEnableLoop(true);

        initActions();
        initOnClicks();
    }



    private void initOnClicks() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TVConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ActivityGiftCards.this,ActivityBuyGiftCards.class);
                // the stack loops, so the index can run past the list
                if(mCardStack.getCurrIndex()<giftCards.size()) {
                    // The chosen card travels to the purchase screen as an Intent extra under the
                    // key "card".
                    intent.putExtra("card", giftCards.get(mCardStack.getCurrIndex()));
                }else {

                    // Wraps the index back into the list, e.g. index 8 with six cards gives 8 % 6
                    // = 2, the 40.0 card.
                    intent.putExtra("card", giftCards.get(mCardStack.getCurrIndex()%giftCards.size()));
                }
                startActivity(intent);
            }
        });
    }

    private void initActions() {



    }

    /**
     * Same effect as the back image's listener; its public void method(View) form is the signature
     * Android's XML onClick attribute can call.
     */
    public void goBack(View view) {
        onBackPressed();
    }


    private void getIds() {

        TVConfirm =(TextView)findViewById(R.id.TVConfirm);
        tvOrderId =(TextView)findViewById(R.id.tvOrderId);
        img_back = (ImageView)findViewById(R.id.img_back);
    }


}
