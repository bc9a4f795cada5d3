#!/usr/bin/env bash
# Starts the POI search server (POIProductor) on Java 17, from the repository root, which holds the
# data and the stand-ins' data. Build first: mvn -B package -DskipTests (README).
cd "$(dirname "$0")"
exec java -Djava.security.manager=allow -Djava.security.policy=conf/policy.txt -Dfile.encoding=UTF-8 \
	-Xmx1g -cp "target/classes:lib/*" \
	com.fentetix.lsp.local.engine.mapservice.fulltextindex.POIProductor "$@"
