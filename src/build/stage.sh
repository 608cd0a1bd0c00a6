#!/usr/bin/env bash
# Staging while gaps remain: copies src/main/java to OUT, leaving out every file listed in
# src/build/pending.txt (paths under src/main/java, one a line; blank lines and # comments skipped).
# When the list is empty, this step and the list go and the build compiles src/main/java whole.
#
#   stage.sh BASEDIR OUT
set -euo pipefail
BASE=$1; OUT=$2
rm -rf "$OUT"
mkdir -p "$OUT"
cp -r "$BASE/src/main/java/." "$OUT/"
n=0
while IFS= read -r f; do
  f=${f%%#*}; f=$(echo "$f" | xargs)
  [ -n "$f" ] || continue
  rm -f "$OUT/$f"; n=$((n + 1))
done < "$BASE/src/build/pending.txt"
echo "stage: $(find "$OUT" -type f | wc -l) source files, $n pending"
