package com.baidu.navisdk.b4nav.func.idss;

import com.baidu.navisdk.b4nav.framework.repository.BaseRepository;

/**
 * Repository for IdssFunc, reset through the two flag setters on start.
 */
public class IdssRepository extends BaseRepository {

    public void setIdssRequested(boolean idssRequested) {

    }

    public void setIdssReady(boolean idssReady) {
    }

}
