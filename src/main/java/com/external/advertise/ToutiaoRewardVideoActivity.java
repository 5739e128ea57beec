package com.external.advertise;

/**
 * The reward screen of the home grid's default ad path (isTencentAD other than 3). The Toutiao ad
 * network's SDK is not available, so it is the same screen as RewardVideoActivity and asks that
 * screen's ad network (which has no ad, so nothing is rewarded); payments go to the same checkout.
 */
public class ToutiaoRewardVideoActivity extends RewardVideoActivity {
}
