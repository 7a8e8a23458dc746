/*
 * Builds a DestRecInfo3 from a driving destination-recommendation protobuf. It walks the tab
 * groups, board items, rectangular board items, tranship info and guide overlays in turn, passing
 * each part to TabDataConverter, BoardItemConverter, BoardConverter, TranshipRecordConverter or
 * MapDataConverter. The tab groups also feed a flat POI list capped by the caller's limit, plus
 * merged texts, labels and tags. Two parking flags are then derived from the tags of the first
 * rectangular board item.
 */
package com.baidu.navisdk.impl.common.destrec;

import com.baidu.entity.pb.DestDrivingRecInfo;
import com.baidu.navisdk.api.common.data.destrec.BoardData;
import com.baidu.navisdk.api.common.data.destrec.DestRecElementData;
import com.baidu.navisdk.api.common.data.destrec.DestRecGroup;
import com.baidu.navisdk.api.common.data.destrec.DestRecInfo3;
import com.baidu.navisdk.api.common.data.destrec.DestRecPoint;
import com.baidu.navisdk.api.common.data.destrec.PoiData;
import com.baidu.navisdk.impl.common.utils.MapDataConverter;

public final class DestRecConverter {

    private DestRecConverter() {
        // 单例
    }

    public static final DestRecConverter instance = new DestRecConverter();

    /**
     * A limitPoiCount of -1 means no cap. Any other value admits at most that many qualifying
     * POIs, counted across all groups, so 0 admits none.
     */
    public final DestRecInfo3 convert(DestDrivingRecInfo info, int limitPoiCount) {
        if (info == null) {
            return null;
        }
        DestRecInfo3 info3 = new DestRecInfo3();
        // The scene flag is true only for scene type 1.
        info3.setSceneFlag(info.getSceneType() == 1);
        info3.setSceneType(info.getSceneType());

        // 解析标签数据
        DestRecGroup group;
        int poiSize;
        boolean isCommonCarNum;
        // Only the first non-null group is marked first, even when earlier tabs converted to null.
        boolean isFirst = false;
        int poiNum = 0;
        for (int i = 0; i < info.getTabPoiInfoCount(); i++) {
            group = TabDataConverter.INSTANCE.toTabData(info.getTabPoiInfo(i), i,
                    null);
            if (group != null) {
                info3.getTabGroups().add(group);
                if (!isFirst) {
                    group.setFirst(true);
                    isFirst = true;
                }
                poiSize = group.getPois().size();
                for (int j = 0; j < poiSize; j++) {
                    PoiData poiData = group.getPois().get(j);
                    // Only POIs of type 1 or 4 are collected. With a limit of 2 and groups holding
                    // types [1, 4] and [1], the first two enter the list; the third is skipped
                    // because poiNum has reached 2.
                    isCommonCarNum = (poiData != null && poiData.type == 1) || (poiData != null && poiData.type == 4);
                    if ((limitPoiCount == -1 || poiNum < limitPoiCount) && isCommonCarNum) {
                        poiNum++;
                        info3.getPoiList().add(poiData);
                    }
                }
                // Texts, labels and tags come from every non-null group, whatever the POI cap.
                info3.getTexts().addAll(group.getTexts());
                info3.getLabels().addAll(group.labels);
                info3.getTags().addAll(group.tags);
            }
        }
        info3.setRecParkingText(info.getRecParkingText() != null ? info.getRecParkingText().toStringUtf8() : null);

        // 解析条目
        DestRecElementData dTicketItem;
        // Board items that convert to null, such as those with an empty tag, are left out, so
        // indexes here need not match the protobuf's.
        for (int i = 0; i < info.getBoardItemsCount(); i++) {
            dTicketItem = BoardItemConverter.instance.convertItem(info.getBoardItems(i));
            if (dTicketItem != null) {
                info3.getBoardItems().add(dTicketItem);
            }
        }
        for (int i = 0; i < info.getRectBoardItemsCount(); i++) {
            DestRecPoint destRecPoint = BoardConverter.INSTANCE.convertRectBoard(info.getRectBoardItems(i));
            if (destRecPoint != null) {
                info3.getRectBoardItems().add(destRecPoint);
            }
        }
        info3.setBroadcastContent(info.getBroadcastContent() != null ? info.getBroadcastContent().toStringUtf8() : null);
        info3.setTranship(TranshipRecordConverter.INSTANCE.toDestRecord(info.getTranshipInfo()));

        for (int i = 0; i < info.getGuideInfoCount(); i++) {
            // Any guide entry with this pattern id sets the flag. Every guide entry, that one
            // included, is still converted and kept.
            if (info.getGuideInfo(i).getPatternId() == 1617) {
                info3.setHasPatternGuide(true);
            }
            info3.getGuideItems().add(MapDataConverter.fromMGData(info.getGuideInfo(i)));
        }

        // The bad-parking flag is 1 only when the first rectangular item has board data whose tag
        // list contains the matching text. No items, no board data or no tags give 0.
        if(!info3.getRectBoardItems().isEmpty()){
            BoardData boardData = info3.getRectBoardItems().get(0).getBoardData();
            isCommonCarNum = boardData != null && boardData.tags != null && boardData.tags.contains("不好停车");
            if (isCommonCarNum){
                info3.setBadParkingFlag(1);
            }else{
                info3.setBadParkingFlag(0);
            }
        }else{
            info3.setBadParkingFlag(0);
        }
        // The destination-parking flag follows the same rule with its own tag text, again looking
        // only at the first rectangular item.
        if(!info3.getRectBoardItems().isEmpty()){
            BoardData boardData = info3.getRectBoardItems().get(0).getBoardData();
            isCommonCarNum = boardData != null && boardData.tags != null && boardData.tags.contains("终点关联门前停车场");
            if (isCommonCarNum){
                info3.setDestParkingFlag(1);
            }else{
                info3.setDestParkingFlag(0);
            }
        }else{
            info3.setDestParkingFlag(0);
        }
        return info3;
    }

}
